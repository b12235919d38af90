package com.mellenor.base.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.mellenor.base.StateLayoutConfig;
import com.mellenor.base.view.LoadLayout;
import com.mellenor.sport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.binding.AchieveBinding;

/**
 * A screen built on BaseBindingActivity, configured as the application configures the state
 * layouts: it opens loading, then shows empty, error and content as a request ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseBindingActivityTest {

    public static class AchieveScreen extends BaseBindingActivity<AchieveBinding> {
        boolean dataRequested;

        @Override
        public void initView(Bundle savedInstanceState) {
            setupToolbar("Achievements", true);
        }

        @Override
        public void initData() {
            dataRequested = true;
        }
    }

    @Test
    public void loadingThenEmptyErrorAndContent() {
        StateLayoutConfig.init(150L, false, false, false, true, false, false, null, null,
                R.layout.state_loading, R.layout.state_empty, R.layout.state_error);
        ActivityController<AchieveScreen> controller = Robolectric.buildActivity(AchieveScreen.class);
        controller.get().setTheme(R.style.AppTheme);
        AchieveScreen screen = controller.setup().get();
        LoadLayout loadLayout = screen.getBinding().loadLayout;
        // The layout's own child of the load layout is the content.
        View content = loadLayout.getChildAt(0);

        assertTrue(screen.dataRequested);
        assertEquals("Achievements", screen.getSupportActionBar().getTitle());
        // The loading view is added after the content, which it replaces.
        assertEquals(View.VISIBLE, loadLayout.getChildAt(1).getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        loadLayout.showEmpty();
        assertEquals(View.VISIBLE, loadLayout.getEmptyView().getVisibility());
        assertEquals(View.GONE, loadLayout.getChildAt(1).getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        loadLayout.showError();
        View errorView = (View) loadLayout.findViewById(R.id.error_image).getParent();
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(View.GONE, loadLayout.getEmptyView().getVisibility());

        loadLayout.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, errorView.getVisibility());
    }
}
