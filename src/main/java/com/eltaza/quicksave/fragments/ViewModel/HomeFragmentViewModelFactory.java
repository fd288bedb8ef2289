/*
 * Supplies HomeFragmentViewModel instances to ViewModelProvider, passing along the Context given
 * to this factory.
 */
package com.eltaza.quicksave.fragments.ViewModel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class HomeFragmentViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private Context mContext;

    public HomeFragmentViewModelFactory(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The requested class is ignored and the cast is unchecked, so this factory must be asked
        // only for HomeFragmentViewModel.
        return (T) new HomeFragmentViewModel(mContext);
    }
}
