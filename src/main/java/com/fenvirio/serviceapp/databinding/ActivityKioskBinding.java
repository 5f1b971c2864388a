package com.fenvirio.serviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.fenvirio.serviceapp.R;

/**
 * View binding for layout activity_kiosk, in the form the binding generator gives it (no
 * generator runs in this build).
 */
public final class ActivityKioskBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final WebView webView;

  private ActivityKioskBinding(@NonNull View rootView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKioskBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_kiosk, null, false);
    return new ActivityKioskBinding(root, root.findViewById(R.id.webView));
  }
}
