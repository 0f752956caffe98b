/*
 * Applies slider progress from an AlphaDialog to that dialog's host view as its alpha.
 */
package app.privacy;

import android.view.View;

import com.spirit.lib.widget.TouchProgressView;

public class AlphaChangeListener implements TouchProgressView.OnProgressChangedListener {

    public final AlphaDialog dialog;

    @Override
    public void onProgressChanged(View view, int progress, int flags) {
        // Progress is scaled by 0.01, so 50 gives alpha 0.5.
        dialog.host.setAlpha(progress * 0.01F);
    }

    public AlphaChangeListener(AlphaDialog dialog) {
        this.dialog = dialog;
    }
}
