package com.androidnetworking.common;

/**
 * Stand-in for Fast Android Networking's request priority.
 */
public enum Priority {
    /**
     * Only HIGH exists in this stub; the library's Priority also has LOW, MEDIUM and IMMEDIATE.
     */
    HIGH
}
