/*
 * Shows a progress dialog in its own style whose layout has a title and a message view. When the
 * dialog is created, the title is cleared and the message is copied from the message field.
 */
package app.ui.wait;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.obtalio.record.R;

public class WaitDialog extends Dialog {
    public String message;
    public TextView titleView;
    public TextView messageView;

    public WaitDialog(Context context) {
        super(context, R.style.lib_ui_WaitDialogStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lib_ui_wait_dialog);

        titleView = (TextView) findViewById(R.id.title_tv);
        messageView = (TextView) findViewById(R.id.message_tv);

        if (titleView != null) {
            titleView.setText(null);
        }
        if (messageView != null) {
            // The message field is read only here, so it must be set before the first show. A
            // later change reaches the screen only through messageView.setText.
            messageView.setText(message);
        }
    }
}
