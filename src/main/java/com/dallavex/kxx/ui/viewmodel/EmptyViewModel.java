package com.dallavex.kxx.ui.viewmodel;

import androidx.lifecycle.ViewModel;

/** For screens that call no server. */
public class EmptyViewModel extends ViewModel {
}
