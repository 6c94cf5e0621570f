/*
 * Hosts one MatrixNoLazyPageFragment in the linear_bottom container and passes it plate_type
 * "industryPlate". onViewCreated adds the child only when the container is empty, and any
 * exception from the transaction is only printed.
 */
package com.ixnevex.matrixnum.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.matrixnum.R;

public class IndustryPlateFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_bottom_layout,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        try {
            // Child fragments survive view recreation and state restore, so returning here keeps a
            // second page from being added on top.
            if (getChildFragmentManager().findFragmentById(R.id.linear_bottom) != null) {
                return;
            }
            MatrixNoLazyPageFragment matrixNoLazyPageFragment = new MatrixNoLazyPageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("plate_type","industryPlate");
            matrixNoLazyPageFragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().add(R.id.linear_bottom,matrixNoLazyPageFragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
