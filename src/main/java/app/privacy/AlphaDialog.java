/*
 * Builds a dialog holding a touch slider that edits a StickerView's alpha: the slider starts at
 * the host's current alpha, and each change is written back through AlphaChangeListener.
 */
package app.privacy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.spirit.lib.widget.TouchProgressView;
import com.obtalio.record.R;

import ui.binding.ProgressLayoutBinding;

public class AlphaDialog extends AppCompatDialog {

    public StickerView host;
    public ProgressLayoutBinding binding;

    public AlphaDialog(Context context, StickerView host) {
        super(context, 0);

        this.host = host;
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_touchview_alpha, null, false);
        TouchProgressView progressView = contentView.findViewById(R.id.mTouchAlpah);
        // Fails fast if the layout lacks the slider, since the binding needs it.
        if (progressView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("mTouchAlpah"));
        }
        binding = new ProgressLayoutBinding((LinearLayout) contentView, progressView);

        setContentView(binding.container);

        // A host alpha of 0.75 starts the slider at 75, and the int cast drops any fraction.
        binding.progressView.setProgress((int) (this.host.getAlpha() * 100F), 0);
        binding.progressView.setOnProgressChangedListener(new AlphaChangeListener(this));
    }
}
