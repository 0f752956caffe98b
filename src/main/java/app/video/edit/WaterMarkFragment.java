/*
 * Text watermark editor: the user types text, picks a colour, and chooses a horizontal or vertical
 * layout, and a preview TextView shows the result. On confirm, the text is stored in the history
 * table unless it is already there, the preview is rendered to a PNG, and the file path is
 * returned to the activity. Past texts appear as a grid of history rows rebuilt from the database;
 * clearing the history empties the table and rebuilds that grid. The colour picker reports through
 * WaterMarkStyleListener, which writes textColor, the preview styling and the static colorIndex.
 */
package app.video.edit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obtalio.record.R;
import com.obtalio.record.db.DBHelper;
import com.obtalio.record.db.bean.WaterMarkText;

import app.ui.menu.holder.ColorPickerHolder;
import app.ui.menu.holder.TextHistoryHolder;
import app.util.CommonUtils;
import app.util.ToastUtils;
import app.video.edit.contract.ClipListHost;
import app.video.edit.presenter.ClipListPresenter;

import ui.base.BaseFragment;
import ui.binding.EditLayoutBinding;

import java.io.File;
import java.util.List;

/**
 * 添加文字水印的Fragment
 */
public class WaterMarkFragment extends BaseFragment<ClipListPresenter> implements ClipListHost, View.OnClickListener {

    /**
     * Holds the views found in onCreateView; the other methods and WaterMarkStyleListener reach
     * the views through it.
     */
    public EditLayoutBinding binding;

    /**
     * 0 lays the text out on one line; 1 puts each character on its own line.
     */
    public int layoutMode = 0;

    /**
     * Colour string saved with each history entry; WaterMarkStyleListener updates it.
     */
    public String textColor = "#000000";

    /**
     * Static, so the last picked colour carries over to later instances and is restored through
     * applyColorIndex.
     */
    public static int colorIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_text_water, null, false);
        Button addButton = (Button) view.findViewById(R.id.mBtnAdd);
        EditText editText = (EditText) view.findViewById(R.id.mEtText);
        ImageView clearImage = (ImageView) view.findViewById(R.id.mImgClear);
        FrameLayout colorContainer = (FrameLayout) view.findViewById(R.id.mLayoutColorContainer);
        LinearLayout historyContainer = (LinearLayout) view.findViewById(R.id.mLayoutHistoryContainer);
        RelativeLayout showBg = (RelativeLayout) view.findViewById(R.id.mLayoutShowBg);
        TextView landscapeText = (TextView) view.findViewById(R.id.mTvLandscape);
        TextView portraitText = (TextView) view.findViewById(R.id.mTvPortrait);
        TextView showText = (TextView) view.findViewById(R.id.mTvShow);

        // 按顺序找出第一个缺失的控件
        String missingId = null;
        // The checks run in order, so only the first missing view is named in the exception.
        if (addButton == null) {
            missingId = "mBtnAdd";
        } else if (editText == null) {
            missingId = "mEtText";
        } else if (clearImage == null) {
            missingId = "mImgClear";
        } else if (colorContainer == null) {
            missingId = "mLayoutColorContainer";
        } else if (historyContainer == null) {
            missingId = "mLayoutHistoryContainer";
        } else if (showBg == null) {
            missingId = "mLayoutShowBg";
        } else if (landscapeText == null) {
            missingId = "mTvLandscape";
        } else if (portraitText == null) {
            missingId = "mTvPortrait";
        } else if (showText == null) {
            missingId = "mTvShow";
        }
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast to LinearLayout, so the layout's root must be one.
        binding = new EditLayoutBinding((LinearLayout) view, addButton,
                editText, clearImage,
                colorContainer, historyContainer,
                showBg, landscapeText,
                portraitText, showText);

        binding.editField.addTextChangedListener(new WaterMarkTextWatcher(this));

        binding.textSecond.setOnClickListener(this);
        binding.textFirst.setOnClickListener(this);
        binding.clearIcon.setOnClickListener(this);

        ColorPickerHolder colorPicker = new ColorPickerHolder(activity, new WaterMarkStyleListener(this));
        colorPicker.attachContext(activity);
        // The picker is bound and given the stored index before its view is added to the
        // container.
        colorPicker.bind(0, null);
        colorPicker.applyColorIndex(colorIndex);
        binding.frameContainer.addView(colorPicker.itemView);

        binding.confirmButton.setOnClickListener(this);

        // Builds the history grid once at creation; the clear dialog calls it again.
        refreshHistory();
        return binding.root;
    }

    public final void refreshHistory() {
        // The grid is rebuilt from scratch on each call.
        binding.linearActions.removeAllViews();
        List<WaterMarkText> textList = DBHelper.getWaterMarkTextHistoryList();
        if (CommonUtils.isListEmpty(textList)) {
            binding.clearIcon.setVisibility(View.GONE);
        } else {
            binding.clearIcon.setVisibility(View.VISIBLE);

            // 每行4个，不足一行的用占位补齐
            int placeCount = textList.size() % 4 != 0 ? (4 - textList.size() % 4) : 0;
            LinearLayout layoutContainer = null;

            for (int i = 0; i < textList.size() + placeCount; i++) {
                // A new horizontal row starts at every fourth cell; its layout params exist only
                // after addView, which is why they are read afterwards.
                if (i % 4 == 0) {
                    layoutContainer = new LinearLayout(activity);
                    layoutContainer.setOrientation(LinearLayout.HORIZONTAL);
                    binding.linearActions.addView(layoutContainer);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutContainer.getLayoutParams();
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    params.topMargin = CommonUtils.dp2px(activity, 12);
                }
                TextHistoryHolder<WaterMarkText> holder = new TextHistoryHolder<WaterMarkText>(activity, new HistoryListener(this));
                holder.attachContext(activity);
                WaterMarkText waterMarkText;
                if (textList.size() > i) {
                    waterMarkText = textList.get(i);
                } else {
                    waterMarkText = new WaterMarkText();
                    waterMarkText.isPlaceHolder = true;
                }
                holder.bindData(waterMarkText);
                layoutContainer.addView(holder.itemView);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemView.getLayoutParams();
                // Zero width with weight 1 gives the four cells equal widths. Every cell except
                // the last in a row gets a 5 dp right margin.
                params.width = 0;
                params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                params.weight = 1.0f;
                params.rightMargin = CommonUtils.dp2px(activity, (i + 1) % 4 == 0 ? 0 : 5);
            }
        }
    }

    /**
     * 根据用户选择转为合适的字体展示
     */
    public final String buildWatermarkText() {
        String text = binding.editField.getText().toString();
        if (TextUtils.isEmpty(text)) {
            text = "WaterMark";
        }
        // Horizontal mode strips line breaks. An empty input falls back to the literal WaterMark
        // so the preview is never blank.
        if (layoutMode == 0) {
            String newText = text.replaceAll("\n", "");
            binding.textThird.setText(newText);
            return newText;
        } else {
            int textLength = text.length();
            String[] array = new String[textLength];
            // 字符文本
            for (int i = 0; i < textLength; i++) {
                // Splits by code point, so a surrogate pair (e.g. an emoji) stays on one line.
                if (i > 0 && Character.isSurrogatePair(text.charAt(i - 1), text.charAt(i))) {
                    // This is the low half of a pair already taken whole at i-1, so it contributes
                    // nothing. For example, "ab" becomes "a\nb\n".
                    array[i] = "";
                    continue;
                }
                array[i] = text.substring(i, text.offsetByCodePoints(i, 1));
                array[i] += "\n";
            }
            // 字符换行文本
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < textLength; i++) {
                sb.append(array[i]);
            }
            String newText = sb.toString();
            binding.textThird.setText(newText);
            return newText;
        }
    }

    public static String getTextOf(WaterMarkFragment fragment) {
        return fragment.buildWatermarkText();
    }

    public static void refreshHistoryOf(WaterMarkFragment fragment) {
        fragment.refreshHistory();
    }

    @Override
    public void onClick(View view) {
        if (view == binding.textSecond) {
            layoutMode = 1;
            binding.textSecond.setTextColor(ContextCompat.getColor(activity, R.color.spirit_c1));
            binding.textSecond.setBackgroundColor(Color.WHITE);
            binding.textFirst.setTextColor(ContextCompat.getColor(activity, R.color.font_gray));
            binding.textFirst.setBackgroundColor(ContextCompat.getColor(activity, R.color.spirit_c8));
            // Re-renders the preview so it matches the new mode right away.
            buildWatermarkText();
        } else if (view == binding.textFirst) {
            layoutMode = 0;
            binding.textFirst.setTextColor(ContextCompat.getColor(activity, R.color.spirit_c1));
            binding.textFirst.setBackgroundColor(Color.WHITE);
            binding.textSecond.setTextColor(ContextCompat.getColor(activity, R.color.font_gray));
            binding.textSecond.setBackgroundColor(ContextCompat.getColor(activity, R.color.spirit_c8));
            buildWatermarkText();
        } else if (view == binding.confirmButton) {
            String text = binding.editField.getText().toString();
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showToast(activity, "请输入要添加的文字");
                return;
            }

            List<WaterMarkText> historyList = DBHelper.getWaterMarkTextHistoryList();
            // When the history is empty, the text is added without checking for duplicates.
            if (CommonUtils.isListEmpty(historyList)) {
                binding.clearIcon.setVisibility(View.GONE);
                DBHelper.addWaterMarkText(text, layoutMode, textColor, 1.0f);
            } else {
                // 验证是否已存在相同文字的水印
                boolean isExist = false;
                for (WaterMarkText waterMarkText : historyList) {
                    // The match is exact and case-sensitive; the same text saved with a different
                    // colour or mode is still treated as existing.
                    if (waterMarkText.text.equals(text)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    DBHelper.addWaterMarkText(text, layoutMode, textColor, 1.0f);
                }
            }

            // 保存水印图片
            File file = CommonUtils.saveViewImage(binding.textThird, CommonUtils.createFileName(".png"));
            if (file != null) {
                Intent intent = new Intent();
                intent.putExtra("FILE_PATH", file.getAbsolutePath());
                // The result is set but the activity is not finished here; showMergeProgress is
                // the next step.
                activity.setResult(Activity.RESULT_OK, intent);
                showMergeProgress();
            } else {
                ToastUtils.showToast(activity, "抱歉，添加失败");
            }
        } else if (view == binding.clearIcon) {
            new AlertDialog.Builder(activity).setMessage("确认清除")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("清除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DBHelper.clearWaterMarkText();
                            // The history is rebuilt only after the user confirms the dialog and
                            // the table is cleared.
                            refreshHistoryOf(WaterMarkFragment.this);
                        }
                    })
                    .show();
        }
    }

    /**
     * History row listener; the rows reach this fragment's input and history through it.
     */
    public static class HistoryListener implements TextHistoryHolder.TextHistoryListener<WaterMarkText> {
        /**
         * Gives the history rows access to this fragment's input and history.
         */
        public final WaterMarkFragment fragment;

        public HistoryListener(WaterMarkFragment fragment) {
            this.fragment = fragment;
        }
    }
}
