/*
 * Backs the screenshot video list: attach loads all saved videos from the database, newest id
 * first, into a shared list with no selection. setChecked and toggleChecked keep at most one item
 * selected when turning an item on, then ask the view to refresh. getCheckedVideos collects the
 * selection, which the edit tasks read.
 */
package app.video.edit.presenter;

import com.obtalio.record.data.javaanno.MenuBoxType;
import com.obtalio.record.db.DBHelper;
import com.obtalio.record.db.bean.ScreenshotVideoInfo;
import com.obtalio.record.greendao.ScreenshotVideoInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import app.video.edit.contract.VideoListSelect;
import app.video.edit.contract.VideoListView;
import ui.base.BasePresenter;

public class ScreenshotVideoPresenter extends BasePresenter implements VideoListSelect {
  public VideoListView view;
  @MenuBoxType
  public final int menuType;

  {
    videoList = new ArrayList<>();
  }

  @Override public void setChecked(int position, boolean checked) {
    // Checking an unselected item first clears every other item. Example: with item 0 checked,
    // setChecked(2, true) leaves only 2 checked. If item 2 was already checked, the others are not
    // touched.
    ScreenshotVideoInfo video = videoList.get(position);
    if (!video.checked) {
      for (ScreenshotVideoInfo info : videoList) {
        info.checked = false;
      }
    }
    video.checked = checked;
    videoList.set(position, video);
    view.refreshList();
  }

  @Override public void toggleChecked(int position) {
    ScreenshotVideoInfo video = videoList.get(position);
    // Same single-selection rule as setChecked, but the new state is the inverse of the current
    // one, so a second tap unchecks the item.
    boolean selected = video.checked;
    if (!selected) {
      for (ScreenshotVideoInfo info : videoList) {
        info.checked = false;
      }
    }
    video.checked = !selected;
    videoList.set(position, video);
    view.refreshList();
  }

  public List<ScreenshotVideoInfo> videoList;

  public ScreenshotVideoPresenter(VideoListView view, @MenuBoxType int menuType) {
    this.view = view;
    this.view.setPresenter(this);
    this.menuType = menuType;
  }

  /**
   * Returns a new list in display order, which is empty when nothing is checked; VideoMuteTask
   * reads element 0 and needs at least one checked item.
   */
  public List<ScreenshotVideoInfo> getCheckedVideos() {
    ArrayList<ScreenshotVideoInfo> checkedList = new ArrayList<>();
    for (ScreenshotVideoInfo video : videoList) {
      if (video.checked) {
        checkedList.add(video);
      }
    }
    return checkedList;
  }

  /**
   * Returns the live list, so callers see changes made by attach and the check methods.
   */
  @Override public List<ScreenshotVideoInfo> getVideos() {
    return videoList;
  }

  @Override public void attach() {
    // Clearing first keeps repeated attach calls from adding the rows twice.
    videoList.clear();
    QueryBuilder<ScreenshotVideoInfo> builder = DBHelper.getDaoSession(view.getContext())
        .queryBuilder(ScreenshotVideoInfo.class);
    builder.orderDesc(ScreenshotVideoInfoDao.Properties.Id);
    List<ScreenshotVideoInfo> list = builder.list();
    for (ScreenshotVideoInfo video : list) {
      // Selection is reset on every load so no earlier choice carries over.
      video.checked = false;
    }
    videoList.addAll(list);
  }
}
