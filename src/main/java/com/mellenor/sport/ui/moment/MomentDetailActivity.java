/*
 * Shows one moment with its author, workout figures, health goal, media grid, like state and a
 * paged reply list, and lets the owner delete it. launch hands over a full moment that is bound at
 * once, while launchById hands over a placeholder that is fetched through the refresh layout
 * before it is shown. initView reads the extras and wires the views, and initData then starts
 * loading after setup finishes. A pull to refresh fetches the moment and page one of the replies,
 * and load-more fetches the next page. The moment field is shared by every handler and is replaced
 * whole by each fetch, and an EventBus subscription adds replies posted from the input dialog.
 */
package com.mellenor.sport.ui.moment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.mellenor.base.main.BaseRefreshActivity;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.device.util.TimeFormatter;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.MomentReplyAdapter;
import com.mellenor.sport.bean.request.LikeRO;
import com.mellenor.sport.bean.response.AttachmentVO;
import com.mellenor.sport.bean.response.MomentVO;
import com.mellenor.sport.bean.response.ReplyVO;
import com.mellenor.sport.dialog.DeleteSheet;
import com.mellenor.sport.dialog.ReplyInputDialog;
import com.mellenor.sport.ui.ranking.UserDetailActivity;
import com.mellenor.sport.util.DefaultImagePicker;
import com.mellenor.sport.util.MediaPreviewUtil;
import com.mellenor.sport.util.UserSession;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.Page;
import com.mellenor.sport.web.ResultObserver;
import com.mellenor.view.moment.MomentImageAdapter;
import com.mellenor.view.moment.NineGridView;

import app.api.ApiService;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.RxSchedulers;

import io.reactivex.rxjava3.core.Observable;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.binding.ActivityMomentDetailBinding;

import event.ConfigEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MomentDetailActivity extends BaseRefreshActivity<ActivityMomentDetailBinding> {
    /**
     * Intent key for the serialized MomentVO read in initView. launch puts a complete moment here,
     * and launchById puts a placeholder.
     */
    public static final String MOMENT_EXTRA = "entry_moment";
    /**
     * Intent key that says whether the moment must be fetched before display. initView reads it
     * with a default of true.
     */
    public static final String INIT_EXTRA = "entry_init";

    /**
     * Starts as the intent copy and is replaced by each successful fetchMoment, so handlers always
     * act on the latest object rather than on one captured at launch.
     */
    private MomentVO moment;
    private ApiService momentApi;
    private MomentReplyAdapter replyAdapter;
    /**
     * Set when a reply row is tapped and passed to ReplyInputDialog as the reply being answered.
     */
    private ReplyVO selectedReply;
    /**
     * True means loadInitialData shows nothing until the auto-refresh has fetched the moment.
     */
    private boolean needsInit;

    /**
     * Only the id is needed to fetch the moment. INIT_EXTRA is true, so the full moment comes from
     * onRefresh after the screen opens.
     */
    public static void launchById(Context context, long momentId) {
        Intent intent = new Intent(context, MomentDetailActivity.class);
        MomentVO moment = new MomentVO();
        moment.setId(momentId);
        moment.setUserId(UserSession.getUserId());
        intent.putExtra(MOMENT_EXTRA, moment);
        intent.putExtra(INIT_EXTRA, true);
        context.startActivity(intent);
    }

    /**
     * The moment is bound as given and only the replies are loaded. It is not fetched again until
     * the user pulls to refresh.
     */
    public static void launch(Context context, MomentVO moment) {
        Intent intent = new Intent(context, MomentDetailActivity.class);
        intent.putExtra(MOMENT_EXTRA, moment);
        intent.putExtra(INIT_EXTRA, false);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onReplyPosted gets events only for the
        // life of this activity.
        EventBus.getDefault().register(this);
        setupToolbar(getString(R.string.moment_detail_title), true);
        ImmersionBar.with(this).titleBar(getBinding().toolbar).statusBarDarkFont(true, 0.2f).keyboardEnable(true).init();
        moment = (MomentVO) getIntent().getSerializableExtra(MOMENT_EXTRA);
        needsInit = getIntent().getBooleanExtra(INIT_EXTRA, true);
        momentApi = ApiClient.getInstance().create(ApiService.class);
        getBinding().include.listOnlyView.setVisibility(View.GONE);
        getBinding().include.likeIcon.setOnClickListener(this::onLikeIconClick);
        getBinding().include.likeCount.setOnClickListener(this::onLikeCountClick);
        getBinding().include.imageGrid.setOnImageClickListener(this::onImageClick);
        // initReplyList reads moment.getUserId(), so it must run after the moment extra has been
        // read above.
        initReplyList();
        setupClickListeners();
    }

    private void onLikeCountClick(View view) {
        toggleLike();
    }

    private void onImageClick(int position, View view) {
        previewAttachment(position);
    }

    private void scrollToComments() {
        getBinding().scrollView.smoothScrollTo(0, getBinding().replyList.getTop());
    }

    private void onDeleteConfirmed(DialogFragment dialog) {
        deleteMoment();
        dialog.dismiss();
    }

    private void showMoreMenu() {
        DeleteSheet dialog = new DeleteSheet();
        dialog.setDeleteListener(this::onDeleteConfirmed);
        dialog.show(getSupportFragmentManager(), "DeleteDialog");
    }

    @Override
    public void initData() {
        // Posted to the root view, so loading runs later on the UI thread, after initView and
        // initData have returned.
        getBinding().getRoot().post(this::loadInitialData);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Both requests run independently. Only loadReplies stops the refresh indicator, through
        // finishLoad.
        fetchMoment();
        loadReplies(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Loads the page after the last one the adapter holds, as worked out in loadReplies.
        loadReplies(false);
    }

    /**
     * The menu is decided from the moment in hand. With launchById this is first the placeholder,
     * whose userId is always the current user, so it is built again once the fetched moment
     * replaces it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (Objects.equals(moment.getUserId(), UserSession.getUserId()))
            getMenuInflater().inflate(R.menu.menu_more, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_more) {
            showMoreMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the moment into the included card. Missing heart rates, calories and step counts show
     * as 0 instead of failing.
     */
    private void bindMoment() {
        if (moment == null) {
            return;
        }
        // 基本信息
        Glide.with(this)
               .load(moment.getHead())
               .placeholder(DefaultImagePicker.randomAvatarRes())
               .into(getBinding().include.avatar);
        getBinding().include.nickname.setText(moment.getNick());
        getBinding().include.time.setText(TimeFormatter.formatRelativeTime(this, moment.getCreatedTime()));
        getBinding().include.content.setText(moment.getContent());
        // 运动目标
        getBinding().include.goal.setVisibility(moment.isHealth() ? View.VISIBLE : View.GONE);
        // Only sport types 1 and 2 have a goal text, each with its own format string and the
        // number of sport days. Any other type hides the goal even when isHealth made it visible a
        // line earlier.
        if (Objects.equals(moment.getSportType(), 1)) {
            String format = getString(R.string.moment_list_goal_no_break);
            getBinding().include.goal.setText(String.format(Locale.getDefault(), format, moment.getSportDays()));
        } else if (Objects.equals(moment.getSportType(), 2)) {
            String format = getString(R.string.moment_list_goal_break);
            getBinding().include.goal.setText(String.format(Locale.getDefault(), format, moment.getSportDays()));
        } else {
            getBinding().include.goal.setVisibility(View.GONE);
        }
        // 运动
        Glide.with(this)
               .load(moment.getCartoonUrl())
               .error(DefaultImagePicker.getDefaultCover())
               .into(getBinding().include.cartoon);
        getBinding().include.highBpm.setText(String.valueOf(moment.getHighBpm() == null ? 0 : moment.getHighBpm()));
        getBinding().include.averageBpm.setText(String.valueOf(moment.getAverageBpm() == null ? 0 : moment.getAverageBpm()));
        getBinding().include.sportTime.setText(TimeFormatter.formatDuration(moment.getSportTime()));
        if (moment.getCalorie() != null) {
            // Values above 1000 are shown in thousands with the larger unit: 2500 becomes
            // formatFloat(2.5). A value of exactly 1000 stays "1000" with the plain unit.
            if (moment.getCalorie() > 1000) {
                getBinding().include.calorie.setText(TimeFormatter.formatFloat(moment.getCalorie() * 1f / 1000));
                getBinding().include.calorieUnit.setText(R.string.unit_cal_thousand);
            } else {
                getBinding().include.calorie.setText(String.valueOf(moment.getCalorie()));
                getBinding().include.calorieUnit.setText(R.string.unit_cal);
            }
        } else {
            getBinding().include.calorie.setText(String.valueOf(0));
            getBinding().include.calorieUnit.setText(R.string.unit_cal);
        }
        if (moment.getNumber() != null) {
            // Same scaling at 10000: 25000 shows formatFloat(2.5) with the ten-thousand unit, and
            // 10000 itself stays unscaled.
            if (moment.getNumber() > 10000) {
                getBinding().include.number.setText(TimeFormatter.formatFloat(moment.getNumber() * 1f / 10000));
                getBinding().include.numberUnit.setText(R.string.unit_number_wan);
            } else {
                getBinding().include.number.setText(String.valueOf(moment.getNumber()));
                getBinding().include.numberUnit.setText(R.string.unit_number);
            }
        } else {
            getBinding().include.number.setText(String.valueOf(0));
            getBinding().include.numberUnit.setText(R.string.unit_number);
        }
        // 健康通知
        getBinding().include.healthLayout.setVisibility(moment.isHealth() ? View.VISIBLE : View.GONE);
        // 点赞和评论
        getBinding().include.likeCount.setText(String.valueOf(moment.getLikesNumber()));
        // A null like record shows the not-liked icon, which matches how toggleLike treats it.
        if (moment.getLike() != null && moment.getLike().getIsLike())
            getBinding().include.likeIcon.setImageResource(R.mipmap.icon_moment_like_true);
        else
            getBinding().include.likeIcon.setImageResource(R.mipmap.icon_moment_like_false);
        getBinding().include.commentCount.setText(String.valueOf(moment.getCommentNumber()));
        // 图片
        NineGridView gridView = getBinding().include.imageGrid;
        gridView.setSingleImageSize(80, 120);
        // The adapter is only set when there are attachments. With none, the grid keeps whatever
        // it already had.
        if (moment.getAttachment() != null && moment.getAttachment().size() > 0) {
            // fromIterable over an in-memory list emits synchronously, so blockingGet returns at
            // once on the UI thread.
            List<String> attachments = Observable.fromIterable(moment.getAttachment())
                    .map(AttachmentVO::getAttachmentUrl)
                    .toList()
                    .blockingGet();
            gridView.setAdapter(new MomentImageAdapter(this, moment.getAttachmentType(), attachments));
        }
    }

    /**
     * Images open at the tapped position across all URLs. A video always plays the first
     * attachment, whatever the position. Other attachment types do nothing.
     */
    private void previewAttachment(int position) {
        if (moment == null || moment.getAttachment() == null || moment.getAttachment().size() == 0) {
            return;
        }
        if (moment.getAttachmentType() == MomentVO.TYPE_IMAGE) {
            List<String> urls = Observable.fromIterable(moment.getAttachment())
                    .map(AttachmentVO::getAttachmentUrl)
                    .toList()
                    .blockingGet();
            MediaPreviewUtil.previewImageUrlsWithUser(this, null, urls, position, moment.getUserId());
        } else if (moment.getAttachmentType() == MomentVO.TYPE_VIDEO) {
            MediaPreviewUtil.previewVideoWithUser(this, null, moment.getAttachment().get(0).getAttachmentUrl(), moment.getUserId());
        }
    }

    /**
     * Stops whichever indicator started the request. It is called from doFinally, so it runs after
     * success, failure or disposal.
     */
    private void finishLoad(boolean refresh) throws Throwable {
        if (refresh) {
            stopRefresh();
        } else {
            stopLoadMore();
        }
    }

    /**
     * A tap on the row body opens the reply input aimed at that reply. A tap on the avatar or
     * nickname opens the commenter's profile.
     */
    private void onReplyItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.container) {
            selectedReply = replyAdapter.getItem(position);
            ReplyInputDialog.show(this, moment, selectedReply);
        } else if (view.getId() == R.id.avatar || view.getId() == R.id.nickname) {
            ReplyVO reply = (ReplyVO) adapter.getItem(position);
            // Tapping your own avatar or name does nothing, so the viewer's own profile is never
            // opened from here.
            if (!Objects.equals(reply.getCommentUserId(), UserSession.getUserId())) {
                UserDetailActivity.start(this, reply.getCommentUserId());
            }
        }
    }

    private void onReplyButtonClick(View view) {
        // Passes no reply, so the dialog is not tied to an existing reply.
        ReplyInputDialog.show(this, moment, null);
    }

    private void onLikeIconClick(View view) {
        toggleLike();
    }

    /**
     * Sends the opposite of the current state and changes the local count and icon only after the
     * server confirms.
     */
    private void toggleLike() {
        final boolean like;
        // A null like record counts as not liked, as the icon shows, so the first tap sends a like.
        if (moment.getLike() != null && moment.getLike().getIsLike()) {
            like = false;
        } else {
            like = true;
        }

        LikeRO ro = new LikeRO(moment.getId(), like);
        momentApi.setLike(ro).compose(bindToLifecycle())
               .compose(RxSchedulers.ioToMain())
               .subscribe(new ResultObserver<Boolean>() {

                   @Override
                   public void onFailure(int code, String message) {
                       ToastHelper.showToast(MomentDetailActivity.this, message);
                   }

                   @Override
                   public void onSuccess(Boolean result, Date timestamp) {
                       // A false result is reported as a network failure and leaves the count and
                       // icon unchanged.
                       if (result) {
                           // With a null like record, only the count and icon change below, and no
                           // record is created.
                           if (moment.getLike() != null)
                               moment.getLike().setIsLike(like);
                           // Adjusts the count by one: 4 likes becomes 5 on a like and 3 on an
                           // unlike.
                           if (like)
                               moment.setLikesNumber(moment.getLikesNumber() + 1);
                           else
                               moment.setLikesNumber(moment.getLikesNumber() - 1);
                           getBinding().include.likeCount.setText(String.valueOf(moment.getLikesNumber()));
                           getBinding().include.likeIcon.setImageResource(like ? R.mipmap.icon_moment_like_true :
                                   R.mipmap.icon_moment_like_false);
                       } else {
                           ToastHelper.showToast(MomentDetailActivity.this, getString(R.string.network_failed));
                       }
                   }
               });
    }

    /**
     * Inserts a newly posted reply of this moment at the top of the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyPosted(ConfigEvent event) {
        // Only code 310 events whose reply belongs to this moment are handled; all others are
        // ignored.
        if (event.getCode() == 310) {
            ReplyVO reply = (ReplyVO) event.getData();
            if (reply != null && Objects.equals(moment.getId(), reply.getMomentId())) {
                replyAdapter.addData(0, reply);
                // The scroll to the list is posted with a 250 ms delay instead of running straight
                // after the insert.
                getBinding().scrollView.postDelayed(this::scrollToComments, 250);
            }
        }
    }

    private void setupClickListeners() {
        getBinding().inputAction.setOnClickListener(this::onReplyButtonClick);
    }

    /**
     * On a true result it broadcasts the deleted id and closes the screen. A false result only
     * shows a toast.
     */
    private void deleteMoment() {
        momentApi.deleteMoment(moment.getId())
               .compose(bindToLifecycle())
               .compose(RxSchedulers.ioToMain())
               .subscribe(new ResultObserver<Boolean>() {
                   @Override
                   public void onFailure(int code, String message) {
                       ToastHelper.showToast(MomentDetailActivity.this, message);
                   }

                   @Override
                   public void onSuccess(Boolean result, Date timestamp) {
                       if (result) {
                           // Posts code 303 with the moment id before finish, so other subscribers
                           // can drop this moment.
                           EventBus.getDefault()
                                  .post(new ConfigEvent(303, moment.getId()));
                           finish();
                       } else {
                           ToastHelper.showToast(MomentDetailActivity.this, getString(R.string.network_failed));
                       }
                   }
               });
    }

    /**
     * Page numbers are one-based with 30 replies per request. A refresh starts from a page with
     * number 0 and so asks for page 1. Load-more asks for the adapter's current page plus one, for
     * example page 3 after page 2. When the adapter has no page yet, load-more also falls back to
     * page 1.
     */
    private void loadReplies(boolean refresh) {
        Page<ReplyVO> page = null;
        if (!refresh) {
            page = replyAdapter.getCurrentPage();
        }
        if (page == null) {
            page = new Page<>();
            page.setPageNum(0);
        }
        momentApi.getCommentList(moment.getId(), page.getPageNum() + 1, 30)
               .compose(RxSchedulers.ioToMain())
               .doFinally(() -> finishLoad(refresh))
               .subscribe(new ResultObserver<Page<ReplyVO>>() {

                   @Override
                   public void onFailure(int code, String message) {
                       ToastHelper.showToast(MomentDetailActivity.this, getString(R.string.network_failed));
                   }

                   @Override
                   public void onSuccess(Page<ReplyVO> result, Date timestamp) {
                       replyAdapter.appendPage(result);
                   }
               });
    }

    /**
     * On success it replaces the moment, rebuilds the menu, updates the reply owner id and redraws
     * the card, in that order.
     */
    private void fetchMoment() {
        if (moment == null) {
            return;
        }
        momentApi.getMomentDetail(moment.getId())
               .compose(bindToLifecycle())
               .compose(RxSchedulers.ioToMain())
               .subscribe(new ResultObserver<MomentVO>() {
                   @Override
                   public void onFailure(int code, String message) {
                       ToastHelper.showToast(MomentDetailActivity.this, message);
                   }

                   @Override
                   public void onSuccess(MomentVO result, Date timestamp) {
                       moment = result;
                       // The delete menu depends on the moment's owner, so the menu is built again
                       // for the fetched moment.
                       invalidateOptionsMenu();
                       // Keeps the reply adapter's owner id in step with the fetched moment
                       // instead of the intent copy.
                       replyAdapter.setMomentOwnerId(moment.getUserId());
                       bindMoment();
                   }
               });
    }

    private void loadInitialData() {
        // autoRefresh triggers onRefresh, which fetches the moment and the first reply page.
        // Otherwise the intent moment is drawn at once and only the replies are requested.
        if (needsInit) {
            getBinding().refreshLayout.autoRefresh();
        } else {
            bindMoment();
            loadReplies(true);
        }
    }

    private void initReplyList() {
        // The adapter starts with the user id from the intent moment, and a fetched moment sets it
        // again.
        replyAdapter = new MomentReplyAdapter(moment.getUserId());
        // These three ids must match the ones that onReplyItemClick checks.
        replyAdapter.addChildClickViewIds(R.id.container, R.id.avatar, R.id.nickname);
        replyAdapter.setOnItemChildClickListener(this::onReplyItemClick);
        getBinding().replyList.setAdapter(replyAdapter);
        getBinding().replyList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Shown while the reply list has no items.
        replyAdapter.setEmptyView(R.layout.list_empty);
    }
}
