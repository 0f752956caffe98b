/*
 * Prepares the fake device that RecordingTest records on, and gives helpers to drive a recording.
 * install registers encoders, cameras, camcorder profiles, permissions and the overlay permission
 * before the app starts. consent builds the result intent carrying a proxy IMediaProjection, and
 * the proxy's start stores the system callback in projectionCallback for stopProjection to call
 * later. While a session runs, renderFrame feeds its video encoder, describe sets what the
 * metadata retriever reports for its file, and until pumps the main looper while the recorder's
 * own threads work.
 */
package com.obtalio.record;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import android.content.Intent;

import project.lib.record.ScreenRecorder;
import project.lib.record.encoder.Recorder;

/**
 * The device's part of a recording under Robolectric: the encoders and back/front cameras with their
 * profiles, the system's answer to the projection consent (request code 1), the frames the virtual
 * display renders into the encoder's input surface, and what the media framework reads from the file.
 */
public class RecordDevice {
    /** The IMediaProjectionCallback the platform's MediaProjection hands to the system. */
    static Object projectionCallback;

    /** MediaCodec.createInputSurface has no shadow: the device gives the encoder a surface. */
    @Implements(MediaCodec.class)
    public static class ShadowEncoderSurface extends ShadowMediaCodec {
        @Implementation
        protected Surface createInputSurface() {
            // false selects the texture's normal, not single-buffer, mode. Each call returns a new
            // Surface.
            return new Surface(new SurfaceTexture(false));
        }
    }

    /**
     * RecordingTest calls this after StartApp.newProcess and before launching, so the app finds
     * codecs, cameras and granted permissions from its first screen on.
     */
    static void install() {
        // One H.264 video encoder and one AAC audio encoder, both marked as encoders.
        ShadowMediaCodecList.addCodec(encoder("OMX.google.h264.encoder", MediaFormat.MIMETYPE_VIDEO_AVC));
        ShadowMediaCodecList.addCodec(encoder("OMX.google.aac.encoder", MediaFormat.MIMETYPE_AUDIO_AAC));
        // Camera id 0 faces back and id 1 faces front. The camera-float test expects 1 to open
        // first and 0 after switching.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // Profiles are registered for camera 0 only, at 2160p and 1080p.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_2160P, profile(3840, 2160));
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_1080P, profile(1920, 1080));
        // All three permissions start granted. The popup-switch test denies them again to see each
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Lets the app add its floating windows over other apps.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** An encoder of at most 1920x1080. */
    static MediaCodecInfo encoder(String name, String mime) {
        // The audio encoder gets only its MIME type. The video branch adds a 1920x1080 format, the
        // Surface color format and one AVC High profile at level 5.1.
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder();
        if (mime.startsWith("video")) {
            format.setInteger(MediaFormat.KEY_WIDTH, 1920);
            format.setInteger(MediaFormat.KEY_HEIGHT, 1080);
            MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
            level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
            level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel51;
            caps.setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                    .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{level});
        }
        return MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true)
                .setCapabilities(caps.setMediaFormat(format).setIsEncoder(true).build()).build();
    }

    static CamcorderProfile profile(int width, int height) {
        // In createProfile's order this is a 30 s duration, quality 0, format and codec codes 2
        // and 2, 12 Mbps video at 30 fps, the given size, audio codec 3, 96 kbps, 48 kHz and 2
        // channels.
        return ShadowCamcorderProfile.createProfile(30, 0, 2, 2, 12000000, 30, width, height, 3, 96000, 48000, 2);
    }

    /** The consent screen's result: its projection is a binder carrying an IMediaProjection. */
    static Intent consent() throws Exception {
        Binder binder = new Binder();
        // IMediaProjection is a hidden platform interface, so it is loaded by name and implemented
        // with a dynamic proxy.
        Class<?> type = Class.forName("android.media.projection.IMediaProjection");
        Object projection = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            switch (method.getName()) {
                case "asBinder": return binder;
                // start receives the IMediaProjectionCallback as its first argument. Keeping it
                // lets stopProjection play the system ending the projection.
                case "start": projectionCallback = args[0]; return null;
                // equals, hashCode and toString go by identity, so the proxy can be used in
                // collections and logs.
                case "equals": return self == args[0];
                case "hashCode": return System.identityHashCode(self);
                case "toString": return "projection";
            }
            Class<?> r = method.getReturnType();
            // Every other method returns false, 0 or null by return type. A proxy returning null
            // for a primitive return type would throw NullPointerException on unboxing.
            return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : r == long.class ? 0L : null;
        });
        // Attaching the proxy lets a queryLocalInterface on the binder hand back this same object,
        // not a remote stub.
        binder.attachInterface((IInterface) projection, type.getName());
        Bundle extras = new Bundle();
        // This is the extra key under which the platform's MediaProjectionManager reads the
        // projection binder from the consent result.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }

    /** The system ends the projection (e.g. "stop sharing"). */
    static void stopProjection() throws Exception {
        // Needs a projection started after consent(). Otherwise projectionCallback is still null
        // and invoking onStop on it throws.
        Class.forName("android.media.projection.IMediaProjectionCallback").getMethod("onStop").invoke(projectionCallback);
    }

    /** The virtual display renders one frame into the encoder's input surface, on the recorder's thread. */
    static void renderFrame(Recorder session) {
        // Posting to session.handler keeps all codec calls on the recorder's thread.
        session.handler.post(() -> {
            MediaCodec codec = session.videoEncoder.codec;
            // Writes 100 zero bytes into input buffer 0 and queues them at 40000 µs (40 ms) with
            // no flags. This is enough for the muxer to write data to the file.
            codec.getInputBuffer(0).put(new byte[100]);
            codec.queueInputBuffer(0, 0, 100, 40000, 0);
        });
    }

    /** What the media framework reads from a finished recording. */
    static void describe(String path) {
        // Reports 1000 ms and a 1080x1920 picture at 15000 bit/s. This is the size
        // startThenStopWritesTheVideoAndListsIt expects in the file name.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1080");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1920");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, "15000");
    }

    /** Runs the main looper until the condition holds, for up to 10 s of real time. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms real sleep give the 10 s limit. Each round idles the main looper, so
        // work posted there by the recorder's threads runs.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle after the loop, so a condition met during the final sleep still passes.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    static Recorder session() {
        // The session of the ScreenRecorder singleton. The tests see null here whenever no
        // recording was started.
        return ScreenRecorder.getInstance().recordingSession;
    }
}
