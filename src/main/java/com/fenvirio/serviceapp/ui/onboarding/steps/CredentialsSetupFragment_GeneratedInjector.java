/*
 * Declares one entry point that receives a CredentialsSetupFragment for member injection.
 */
package com.fenvirio.serviceapp.ui.onboarding.steps;

public interface CredentialsSetupFragment_GeneratedInjector {
  void injectCredentialsSetupFragment(CredentialsSetupFragment credentialsSetupFragment);
}
