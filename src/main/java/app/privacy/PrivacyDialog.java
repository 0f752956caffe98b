/*
 * Shows the privacy consent dialog, whose message is assembled from five colored text segments,
 * two of which open web pages in WebViewActivity. Confirm stores the acceptance flag through
 * PrefHelper and dismisses, while cancel finishes the target's activity and ends the process. Both
 * buttons depend on the listener being assigned after construction.
 */
package app.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obtalio.record.MiloApplication;
import com.obtalio.record.R;
import com.obtalio.record.ui.web.WebViewActivity;

import app.common.ClickableSpanItem;
import app.common.PrivacyDialogTarget;
import app.helper.AppHolder;
import app.util.PrefHelper;

import java.util.ArrayList;

public class PrivacyDialog extends Dialog implements View.OnClickListener, ClickableSpanItem.SpanClickListener {

    public View rootView;
    public TextView confirmButton;
    public TextView cancelButton;
    public TextView messageView;

    /**
     * While this stays null, neither button does anything: confirm and cancel both return early.
     */
    public ActionTarget listener;

    /**
     * Filled in display order and kept parallel to textColors, entry by entry.
     */
    public ArrayList<String> agreementTexts = new ArrayList<>();

    /**
     * Raw list of color ints, where positions 1 and 3 share one color and the other three share
     * another.
     */
    public ArrayList textColors = new ArrayList();

    public PrivacyDialog(Context context) {
        super(context, R.style.private_dialog);

        rootView = LayoutInflater.from(context).inflate(R.layout.m_splash_privacy_protect_dialog, null);
        confirmButton = rootView.findViewById(R.id.mBtnConfirm);
        confirmButton.setOnClickListener(this);

        cancelButton = rootView.findViewById(R.id.mBtnCancel);
        cancelButton.setOnClickListener(this);
        messageView = rootView.findViewById(R.id.mTvMsg);

        // The lists are filled before binding because the span text is built from them.
        initSpanDatas();
        bindInteractionTexts(context);

        setContentView(rootView);
    }

    private void initSpanDatas() {
        agreementTexts.add("感谢您使用本产品，为更好地保障您的个人隐私安全，我们会严格按照《网络安全法》、《信息网络传播保护条例》等保护您等个人信息， 为了便于我们能够更好的为您提供服务，在使用录屏精灵产品前，请先认真阅读");
        agreementTexts.add("《用户协议》");
        agreementTexts.add("和");
        agreementTexts.add("《隐私政策》");
        agreementTexts.add("点击同意则表示您接受并遵守本协议约定");

        textColors.add(Color.parseColor("#7E838E"));
        textColors.add(Color.parseColor("#3E9BFB"));
        textColors.add(Color.parseColor("#7E838E"));
        textColors.add(Color.parseColor("#3E9BFB"));
        textColors.add(Color.parseColor("#7E838E"));
    }

    private void bindInteractionTexts(Context context) {
        AppHolder.setSpanText(context, messageView, agreementTexts, textColors, this);
    }

    @Override
    public void onClick(View v) {
        // The listener is cast to PrivacyDialogTarget on both paths, so any other ActionTarget
        // implementation fails here.
        if (v == confirmButton && listener != null) {
            // Remember that the user accepted the privacy terms
            PrefHelper.getInstance(((PrivacyDialogTarget) listener).activity).putBoolean(123, "splashPrivacyAgree", true);
        } else {
            // A confirm click with no listener also lands here and returns without dismissing.
            if (v != cancelButton) {
                return;
            }
            ActionTarget target = listener;
            if (target == null) {
                return;
            }
            ((PrivacyDialogTarget) target).activity.finish();
            // Exit is reached only when the application instance exists; otherwise this throws
            // after the activity has already been finished.
            if (MiloApplication.instance == null) {
                throw new NullPointerException();
            }
            // This ends the whole process, so the dismiss below never runs on the cancel path.
            System.exit(0);
        }
        // Only a confirm click with a listener set reaches this.
        dismiss();
    }

    /**
     * Any index other than 1 or 3 falls through, so clicks on plain segments do nothing.
     */
    @Override
    public void onSpanClick(int index) {
        Context context;
        Intent intent;
        String title;
        String url;

        // Spans 1 and 3 are the user agreement and privacy policy links
        if (index == 1) {
            context = getContext();
            title = "用户协议";
            url = "http://www.recorder-site.example/user-protocol.html";
            intent = WebViewActivity.getStartIntent(context, title, url);
            getContext().startActivity(intent);
        } else if (index == 3) {
            context = getContext();
            title = "隐私政策";
            url = "http://www.recorder-site.example/pri-protocol.html";
            intent = WebViewActivity.getStartIntent(context, title, url);
            getContext().startActivity(intent);
        }
    }

    /**
     * This is a marker interface with no methods, and onClick casts it to PrivacyDialogTarget to
     * reach its activity.
     */
    public interface ActionTarget {
    }
}
