package com.mellenor.sport.ui;

import static com.mellenor.sport.ui.StandInUsers.nextActivity;
import static com.mellenor.sport.ui.StandInUsers.register;
import static com.mellenor.sport.ui.StandInUsers.startAppAs;
import static com.mellenor.sport.AppHost.await;
import static com.mellenor.sport.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellenor.sport.AppHost;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.RankingAdapter;
import com.mellenor.sport.ui.ranking.MomentPermissionActivity;
import com.mellenor.sport.ui.ranking.UserDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ranking tab, another user's card and homepage, and stopping that user from
 * replying to my moments. The stand-in is shared by the tests, so each test has its own names.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingJobsTest {

    private static RankingFragment openRanking(MainActivity main) {
        AppHost.click(main, R.id.nav_ranking);
        RankingFragment[] ranking = new RankingFragment[1];
        await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof RankingFragment && f.isResumed()) {
                    ranking[0] = (RankingFragment) f;
                }
            }
            return ranking[0] != null;
        });
        return ranking[0];
    }

    /** The laid-out view at this list position (0 is the header with my own standing). */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for this user's ranking row and opens the user's card from it. */
    private static DialogFragment openCard(MainActivity main, String nick) {
        RankingFragment ranking = openRanking(main);
        RecyclerView list = ranking.getBinding().recyclerView;
        RankingAdapter adapter = (RankingAdapter) list.getAdapter();
        int[] index = {-1};
        await(() -> {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (nick.equals(adapter.getData().get(i).getNick())) {
                    index[0] = i;
                }
            }
            return index[0] >= 0;
        });
        tap(row(list, index[0] + 1).findViewById(R.id.container));
        DialogFragment[] card = new DialogFragment[1];
        await(() -> (card[0] = (DialogFragment) ranking.getChildFragmentManager().findFragmentByTag("UserSimple")) != null
                && card[0].getView() != null);
        return card[0];
    }

    /** Rows of data in a list (an empty list's placeholder is not one). */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void rankingFromUploadedRecordsWithMyRank() throws Exception {
        StandInUsers.User me = register("Mia31");
        register("Ann31").skip(900000);
        me.skip(500000);
        me.skip(300000);
        register("Bob31").skip(700000);

        RankingFragment ranking = openRanking(startAppAs(me));
        RecyclerView list = ranking.getBinding().recyclerView;
        await(() -> "Ann31".equals(ranking.getBinding().topNickname.getText().toString()));

        assertEquals("2", text(row(list, 0), R.id.mine_number));
        assertEquals("800000", text(row(list, 0), R.id.mine_count));
        String[] order = {"Ann31", "Mia31", "Bob31"};
        for (int i = 0; i < order.length; i++) {
            assertEquals(String.valueOf(i + 1), text(row(list, i + 1), R.id.number));
            assertEquals(order[i], text(row(list, i + 1), R.id.nickname));
        }
    }

    @Test
    public void anotherUsersCardAndHomepage() throws Exception {
        StandInUsers.User me = register("Mia32");
        StandInUsers.User ann = register("Ann32");
        ann.skip(4000);
        ann.publish("Morning rope session");

        MainActivity main = startAppAs(me);
        DialogFragment card = openCard(main, "Ann32");
        await(() -> "Ann32".equals(text(card.requireView(), R.id.nickname))
                && rows(card.requireView().findViewById(R.id.achieve_list)) == 1);
        assertEquals("4000", text(card.requireView(), R.id.skip_count));

        // A rotation restores the card of the same user.
        MainActivity rotated = (MainActivity) AppHost.recreate(main);
        DialogFragment[] turned = new DialogFragment[1];
        await(() -> {
            for (Fragment f : rotated.getSupportFragmentManager().getFragments()) {
                if (f instanceof RankingFragment) {
                    turned[0] = (DialogFragment) f.getChildFragmentManager().findFragmentByTag("UserSimple");
                }
            }
            return turned[0] != null && turned[0].getView() != null
                    && "Ann32".equals(text(turned[0].requireView(), R.id.nickname));
        });
        tap(turned[0].requireView().findViewById(R.id.go_homepage));
        UserDetailActivity homepage = Robolectric.buildActivity(UserDetailActivity.class,
                nextActivity(UserDetailActivity.class)).setup().get();
        await(() -> "Ann32".equals(homepage.getBinding().nickname.getText().toString())
                && rows(homepage.getBinding().recyclerView) == 1);
    }

    @Test
    public void stopAUserFromReplyingToMyMoments() throws Exception {
        StandInUsers.User me = register("Mia33");
        StandInUsers.User bob = register("Bob33");
        bob.skip(500);
        long moment = me.publish("Ten minutes today");
        assertEquals(200, bob.reply(moment, "Nice").get("code").getAsInt());

        tap(openCard(startAppAs(me), "Bob33").requireView().findViewById(R.id.go_homepage));
        UserDetailActivity homepage = Robolectric.buildActivity(UserDetailActivity.class,
                nextActivity(UserDetailActivity.class)).setup().get();
        AppHost.click(homepage, R.id.menu_action_more);
        MomentPermissionActivity permission = Robolectric.buildActivity(MomentPermissionActivity.class,
                nextActivity(MomentPermissionActivity.class)).setup().get();

        CompoundButton forbid = permission.getBinding().permissionSwitch.findViewById(R.id.choose_view_switch);
        // The switch answers once the screen has read the present permission; until then a tap is
        // undone by that answer and is made again.
        await(() -> {
            if (!forbid.isChecked()) {
                tap(forbid);
                return false;
            }
            try {
                return me.get("/api/black/forbidden?userId=" + bob.id).getAsBoolean();
            } catch (Exception e) {
                return false;
            }
        });
        assertNotEquals(200, bob.reply(moment, "Again").get("code").getAsInt());
    }
}
