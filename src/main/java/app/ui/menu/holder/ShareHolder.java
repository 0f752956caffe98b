/*
 * Renders the menu's share row. Tapping it sends a plain-text message with a download link through
 * the system chooser. The tap is refused until UpdateManager holds a latest APK address.
 */
package app.ui.menu.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obtalio.record.R;

import app.common.UpdateManager;
import app.util.ToastUtils;
import ui.base.ItemRenderer;

public class ShareHolder extends ItemRenderer {
    public ShareHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vh_menu_share;
    }

    @Override
    public void initViews(View v) {
    }

    @Override
    public void bind(int position, Object data) {
        // A new listener replaces the old one on each bind. It reads latestApkUrl at tap time, not
        // at bind time.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty latestApkUrl stops the share and shows a network error toast instead.
                if (TextUtils.isEmpty(UpdateManager.latestApkUrl)) {
                    ToastUtils.showToast(context, "网络错误，请稍后重试...");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The %s slot is filled with a fixed store address, not with latestApkUrl.
                intent.putExtra(Intent.EXTRA_TEXT, String.format("发现一款不错的录屏软件，功能齐全还免费，快来跟我一起下载使用吧！下载地址:%s",
                        "https://sj.qq.com/myapp/detail.htm?apkName=com.obtalio.record&info=780DD3D4ABA81F9AF837BB753AE891B1"));
                // createChooser shows the app picker titled with the share label even when a
                // default handler exists.
                context.startActivity(Intent.createChooser(intent, "分享"));
            }
        });
    }

}
