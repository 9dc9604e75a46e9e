package com.novoda.noplayer.drm;

/**
 * Stand-in for no-player's ModularDrmKeyRequest (not served): the bytes of a DRM key request.
 */
public interface ModularDrmKeyRequest {
    byte[] data();
}
