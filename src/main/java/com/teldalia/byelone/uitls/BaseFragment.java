package com.teldalia.byelone.uitls;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Inflates getResourceId(), binds the ButterKnife fields, sets mContext to the host activity and
 * then runs init(), each time the view is created.
 */
public abstract class BaseFragment extends Fragment {
    public Context mContext;

    public abstract int getResourceId();

    public abstract void init();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getResourceId(), container, false);
        ButterKnife.bind(this, view);
        mContext = getActivity();
        init();
        return view;
    }
}
