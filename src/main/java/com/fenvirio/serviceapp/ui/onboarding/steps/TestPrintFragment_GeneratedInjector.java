/*
 * Declares one entry point that receives a TestPrintFragment for member injection.
 */
package com.fenvirio.serviceapp.ui.onboarding.steps;

public interface TestPrintFragment_GeneratedInjector {
  void injectTestPrintFragment(TestPrintFragment testPrintFragment);
}
