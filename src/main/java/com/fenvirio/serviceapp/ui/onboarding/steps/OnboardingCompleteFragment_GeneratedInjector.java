/*
 * Declares one entry point that receives an OnboardingCompleteFragment for member injection.
 */
package com.fenvirio.serviceapp.ui.onboarding.steps;

public interface OnboardingCompleteFragment_GeneratedInjector {
  void injectOnboardingCompleteFragment(OnboardingCompleteFragment onboardingCompleteFragment);
}
