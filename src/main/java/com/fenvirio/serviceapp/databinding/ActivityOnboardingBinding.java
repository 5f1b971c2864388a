package com.fenvirio.serviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenvirio.serviceapp.R;

/**
 * View binding for layout activity_onboarding, in the form the binding generator gives it (no
 * generator runs in this build).
 */
public final class ActivityOnboardingBinding {
  @NonNull
  private final View rootView;

  private ActivityOnboardingBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivityOnboardingBinding(inflater.inflate(R.layout.activity_onboarding, null, false));
  }
}
