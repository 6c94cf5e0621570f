package com.ixnevex.matrixnum.ui;

import static org.junit.Assert.assertEquals;

import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.app.DeviceLocation;
import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.MatrixTesting;
import com.ixnevex.matrixnum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The map channel: the backend's areas are marked around the fix; a tapped area lists its accounts by field. */
@RunWith(BackendRunner.class)
public class AreaMapTest {

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aTappedAreaListsItsAccounts() {
        // the fix is the city area's place, so its marker stands at the map's centre
        DeviceLocation.lastKnownLocation(LocationManager.NETWORK_PROVIDER, 23.13, 113.26);
        Fragment map = Fragment.instantiate(RuntimeEnvironment.getApplication(), "com.ixnevex.matrixnum.ui.LocationMapFragment");
        MatrixTesting.host(map);
        View mapView = map.requireView().findViewById(R.id.mapView);
        RecyclerView list = map.requireView().findViewById(R.id.recycler_list);
        BackendRunner.await(() -> {
            tap(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f - 5);
            return list.getAdapter().getItemCount() > 0;
        });
        assertEquals("市区", ((TextView) map.requireView().findViewById(R.id.tv_location_name)).getText().toString());
        // 城市日报 (政务) and 教育在线 (教育)
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
