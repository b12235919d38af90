package com.mellenor.sport.ui;

import static com.mellenor.sport.ui.StandInUsers.nextActivity;
import static com.mellenor.sport.ui.StandInUsers.register;
import static com.mellenor.sport.ui.StandInUsers.startAppAs;
import static com.mellenor.sport.AppHost.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellenor.base.main.BaseRefreshFragment;
import com.mellenor.sport.AppHost;
import com.mellenor.sport.R;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.ui.mine.AchieveActivity;
import com.mellenor.sport.ui.mine.MessageActivity;
import com.mellenor.sport.ui.mine.MsgLikeFragment;
import com.mellenor.sport.ui.mine.MsgLikedFragment;
import com.mellenor.sport.ui.mine.MsgReplyFragment;
import com.mellenor.sport.ui.mine.MsgWorkFragment;
import com.mellenor.sport.ui.moment.MomentDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.time.LocalDate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The Mine tab's overview, all achievements, and the four message lists with
 * their paging.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    private static MineFragment openMine(MainActivity main) {
        AppHost.click(main, R.id.nav_mine);
        MineFragment[] mine = new MineFragment[1];
        await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MineFragment && f.isResumed()) {
                    mine[0] = (MineFragment) f;
                }
            }
            return mine[0] != null;
        });
        return mine[0];
    }

    /** Rows of data in a list (an empty list's placeholder is not one). */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Opens the message screen from a Mine box and returns the list page it shows. */
    @SuppressWarnings("unchecked")
    private static <F extends BaseRefreshFragment<?>> F openMessages(MineFragment mine, int boxId, int page, Class<F> type) {
        AppHost.tap(mine.requireView().findViewById(boxId));
        Intent intent = nextActivity(MessageActivity.class);
        assertEquals(page, intent.getIntExtra(MessageActivity.EXTRA_ENTRY_POSITION, 0));
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        assertEquals(page, messages.getBinding().viewPager.getCurrentItem());
        Fragment[] shown = new Fragment[1];
        await(() -> (shown[0] = messages.getSupportFragmentManager().findFragmentByTag("f" + page)) != null
                && shown[0].getView() != null);
        assertEquals(type, shown[0].getClass());
        return (F) shown[0];
    }

    private static RecyclerView list(BaseRefreshFragment<?> page) {
        return page.requireView().findViewById(R.id.recycler_view);
    }

    @Test
    public void mineOverview() throws Exception {
        StandInUsers.User me = register("Mia41");
        StandInUsers.User ann = register("Ann41");
        me.skip(1500);
        Map<String, Object> plan = new HashMap<>();
        plan.put("days", 7);
        plan.put("targetNumber", 5000);
        plan.put("startTime", LocalDate.now().toString());
        plan.put("open", false);
        me.post("/api/plan/set", plan);
        me.post("/api/setting/moment/background", Collections.singletonMap("momentBackground", "http://127.0.0.1/cover41.png"));
        long moment = me.publish("First week");
        ann.like(moment);
        ann.reply(moment, "Keep going");
        me.like(ann.publish("Hello"));

        MineFragment mine = openMine(startAppAs(me));
        await(() -> "1".equals(mine.getBinding().publishCount.getText().toString())
                && rows(mine.getBinding().planRecycler) == 1
                && rows(mine.getBinding().achieveList) == 1
                && "Mia41".equals(mine.getBinding().nickname.getText().toString()));
        assertEquals("1", mine.getBinding().likeCount.getText().toString());
        assertEquals("1", mine.getBinding().likedCount.getText().toString());
        assertEquals("1", mine.getBinding().replyCount.getText().toString());
        await(() -> "http://127.0.0.1/cover41.png".equals(
                DatabaseUtils.configDao().getConfigSingle("background")
                        .subscribeOn(Schedulers.io()).onErrorReturnItem("").blockingGet()));
    }

    @Test
    public void allAchievementsEarnedAndNot() throws Exception {
        StandInUsers.User me = register("Mia42");
        me.skip(3000);
        me.skip(3000);

        AppHost.tap(openMine(startAppAs(me)).requireView().findViewById(R.id.achievement_box));
        AchieveActivity achievements = Robolectric.buildActivity(AchieveActivity.class,
                nextActivity(AchieveActivity.class)).setup().get();
        // 6,000 skips earn the first-session and 5,000 badges; 10,000, 50,000 and 100,000 wait.
        await(() -> rows(achievements.getBinding().doneList) == 2 && rows(achievements.getBinding().undoList) == 3);
    }

    @Test
    public void fourMessageLists() throws Exception {
        StandInUsers.User me = register("Mia44");
        StandInUsers.User ann = register("Ann44");
        long mine = me.publish("Rope at dawn");
        ann.like(mine);
        ann.reply(mine, "Great pace");
        for (String title : new String[]{"Evening set", "Night set"}) {
            long hers = ann.publish(title);
            me.like(hers);
            me.reply(hers, "Smooth");
        }

        MineFragment overview = openMine(startAppAs(me));
        await(() -> "1".equals(overview.getBinding().replyCount.getText().toString()));
        // The unread reply shows the red dot.
        assertEquals(View.VISIBLE, overview.getBinding().replyDot.getVisibility());

        MsgLikeFragment likes = openMessages(overview, R.id.like_box, 0, MsgLikeFragment.class);
        await(() -> rows(list(likes)) == 1);
        MsgLikedFragment liked = openMessages(overview, R.id.liked_box, 1, MsgLikedFragment.class);
        await(() -> rows(list(liked)) == 2);
        // Another user's moment, opened by its id, offers no delete once it has loaded, and my
        // reply on it is not marked as the author's.
        AppHost.tap(list(liked).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container));
        MomentDetailActivity moment = (MomentDetailActivity) AppHost.launch(nextActivity(MomentDetailActivity.class));
        RecyclerView replyList = moment.getBinding().replyList;
        await(() -> "Ann44".equals(moment.getBinding().include.nickname.getText().toString())
                && moment.findViewById(R.id.menu_action_more) == null && rows(replyList) == 1
                && replyList.findViewHolderForAdapterPosition(0) != null
                && !replyList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.author).isShown());
        MsgReplyFragment replies = openMessages(overview, R.id.reply_box, 2, MsgReplyFragment.class);
        await(() -> rows(list(replies)) == 1);
        // Read now: a pull on Mine takes the dot away.
        overview.onRefresh(overview.getBinding().refreshLayout);
        await(() -> overview.getBinding().replyDot.getVisibility() == View.GONE);
        MsgWorkFragment works = openMessages(overview, R.id.publish_box, 3, MsgWorkFragment.class);
        // One month title row and one work.
        await(() -> rows(list(works)) == 2);
    }

    @Test
    public void messagesPaging_secondPageAppendsFirstPageReplaces() throws Exception {
        StandInUsers.User me = register("Mia45");
        StandInUsers.User ann = register("Ann45");
        long mine = me.publish("Long session");
        for (int i = 0; i < 31; i++) {
            ann.reply(mine, "Reply " + i);
        }

        MineFragment overview = openMine(startAppAs(me));
        MsgReplyFragment replies = openMessages(overview, R.id.reply_box, 2, MsgReplyFragment.class);
        RecyclerView list = list(replies);
        await(() -> rows(list) == 30);

        // A pull up and a pull down reach the list as these two calls of the refresh layout's
        // listener.
        replies.onLoadMore(replies.getBinding().refreshLayout);
        await(() -> rows(list) == 31);

        replies.onRefresh(replies.getBinding().refreshLayout);
        await(() -> rows(list) == 30);
    }
}
