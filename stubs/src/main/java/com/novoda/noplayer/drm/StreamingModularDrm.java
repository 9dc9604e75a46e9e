package com.novoda.noplayer.drm;

/**
 * Stand-in for no-player's StreamingModularDrm (not served): answers DRM key requests. The
 * MediaPlayer behind the NoPlayer stand-in plays no DRM streams, so nothing asks it.
 */
public interface StreamingModularDrm {

    byte[] executeKeyRequest(ModularDrmKeyRequest keyRequest) throws DrmRequestException;

    class DrmRequestException extends Exception {
    }
}
