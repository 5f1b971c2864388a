/*
 * Declares one entry point that receives an OnboardingActivity for member injection.
 */
package com.fenvirio.serviceapp.ui.onboarding;

public interface OnboardingActivity_GeneratedInjector {
  void injectOnboardingActivity(OnboardingActivity onboardingActivity);
}
