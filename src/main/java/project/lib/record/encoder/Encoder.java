/*
 * Base type for encoders, with a listener through which an encoder reports an exception.
 */
package project.lib.record.encoder;

public interface Encoder {

    interface ErrorListener {
        void onError(Encoder encoder, Exception exception);
    }
}
