/*
 * Renders the menu header with an avatar, a name, and mail and setting icons. It takes its values
 * from UserManager's current user each time bind runs. The holder is its own click listener.
 * Tapping the avatar or the name starts the code login screen, but only while isGuider() is true.
 * Tapping the image bound as imageSecond opens settings.
 */
package app.ui.menu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.obtalio.record.R;
import com.obtalio.record.data.javaimpl.User;
import com.obtalio.record.ui.login.CodeLoginActivity;
import com.obtalio.record.ui.setting.SettingActivity;

import ui.binding.ImageTitleBinding;
import app.common.UserManager;
import ui.base.ItemRenderer;

public class MenuHeaderHolder extends ItemRenderer implements View.OnClickListener {

    public ImageTitleBinding binding;

    /**
     * Looks up the four views in the order avatar, mail, setting, name. If one is missing, it
     * throws naming the first missing view.
     */
    @Override
    public void initViews(View v) {
        ImageView avatarView = (ImageView) v.findViewById(R.id.mImgAvatar);
        String missingId;
        if (avatarView != null) {
            ImageView mailView = (ImageView) v.findViewById(R.id.mImgMail);
            if (mailView != null) {
                ImageView settingView = (ImageView) v.findViewById(R.id.mImgSetting);
                if (settingView != null) {
                    TextView nameView = (TextView) v.findViewById(R.id.mTvName);
                    if (nameView != null) {
                        binding = new ImageTitleBinding((ConstraintLayout) v, avatarView, mailView, settingView, nameView);
                        return;
                    }
                    missingId = "mTvName";
                } else {
                    missingId = "mImgSetting";
                }
            } else {
                missingId = "mImgMail";
            }
        } else {
            missingId = "mImgAvatar";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public MenuHeaderHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vh_menu_header;
    }

    @Override
    public void bind(int position, Object data) {
        binding.imageFirst.setOnClickListener(this);
        binding.textTitle.setOnClickListener(this);
        User user = UserManager.getInstance().getUser();
        // Glide loads the avatar only when the user's avatar value is non-empty. Otherwise the
        // image is left as it was.
        if (!TextUtils.isEmpty(user.getAvatar()))
            Glide.with(context).load(user.getAvatar()).into(binding.imageFirst);
        // When isGuider() is true, the title shows a login prompt in place of the user's name.
        binding.textTitle.setText(user.isGuider() ? "立即登录" : user.getName());
        // The setting-image view is never given this listener, so taps on it go through onClick
        // only if something else attaches one.
        binding.imageSecond.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The clicked view is compared to the bound views by identity, and clicks from any other
        // view do nothing.
        if (v == binding.imageFirst || v == binding.textTitle) {
            // The user is fetched again at click time, so a login state change after bind is taken
            // into account.
            if (UserManager.getInstance().getUser().isGuider()) {
                CodeLoginActivity.createIntent(context).start();
            }
        } else if (v == binding.imageSecond) {
            context.startActivity(SettingActivity.getStartIntent(context));
        }
    }
}
