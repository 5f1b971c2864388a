/*
 * Declares the Dagger component tree for the app: a singleton root component and subcomponents for
 * activity-retained, activity, view model, view, fragment, view-with-fragment and service
 * lifetimes. Each small builder module names one subcomponent and binds that subcomponent's
 * Builder to the matching Hilt builder type, so Hilt's component managers can ask a parent for a
 * child builder through an entry point without naming this class. Parents install their children's
 * builder modules: the root installs activity-retained and service, activity-retained installs
 * activity and view model, activity installs fragment and view, and fragment installs
 * view-with-fragment. The injector interfaces each component implements decide which Android
 * classes it can inject.
 */
package com.fenvirio.serviceapp;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.fenvirio.serviceapp.di.AppModule;
import com.fenvirio.serviceapp.service.PrinterConnectionService_GeneratedInjector;
import com.fenvirio.serviceapp.ui.kiosk.KioskActivity_GeneratedInjector;
import com.fenvirio.serviceapp.ui.kiosk.KioskViewModel_HiltModules;
import com.fenvirio.serviceapp.ui.onboarding.OnboardingActivity_GeneratedInjector;
import com.fenvirio.serviceapp.ui.onboarding.OnboardingViewModel_HiltModules;
import com.fenvirio.serviceapp.ui.onboarding.steps.CredentialsSetupFragment_GeneratedInjector;
import com.fenvirio.serviceapp.ui.onboarding.steps.OnboardingCompleteFragment_GeneratedInjector;
import com.fenvirio.serviceapp.ui.onboarding.steps.PrinterSetupFragment_GeneratedInjector;
import com.fenvirio.serviceapp.ui.onboarding.steps.TestPrintFragment_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class KioskApplication_HiltComponents {
  private KioskApplication_HiltComponents() {
  }

  /**
   * Installed in SingletonC, this makes ServiceC a child of the root so services see singleton
   * bindings.
   */
  @Module(
      subcomponents = KioskApplication_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * A Binds method has no body: a request for ServiceComponentBuilder is answered with the
     * subcomponent's own Builder, and the same holds for every bind method below.
     */
    @Binds
    ServiceComponentBuilder bind(KioskApplication_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * Installed in SingletonC, which places the activity-retained component directly under the root.
   */
  @Module(
      subcomponents = KioskApplication_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(
        KioskApplication_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each activity component is built from a retained parent and
   * can use its bindings.
   */
  @Module(
      subcomponents = KioskApplication_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(KioskApplication_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, making view model components siblings of activity
   * components under the same retained parent.
   */
  @Module(
      subcomponents = KioskApplication_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(KioskApplication_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so view components hang off the activity component.
   */
  @Module(
      subcomponents = KioskApplication_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(KioskApplication_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, so each fragment component is a child of its activity's component.
   */
  @Module(
      subcomponents = KioskApplication_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(KioskApplication_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, so view-with-fragment components can reach fragment bindings.
   */
  @Module(
      subcomponents = KioskApplication_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(
        KioskApplication_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * Root of the tree, annotated Singleton, so singleton-scoped bindings exist once per instance of
   * this component. Its modules include AppModule, the application context module and the worker
   * factory module that supplies the HiltWorkerFactory injected into the application. Implementing
   * KioskApplication_GeneratedInjector lets it inject the application, and its entry points hand
   * out builders for activity-retained and service components.
   */
  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          KioskApplication_HiltComponents.ActivityRetainedCBuilderModule.class,
          KioskApplication_HiltComponents.ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements KioskApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      GeneratedComponent,
      SingletonComponent {
  }

  /**
   * Scoped with ActivityRetainedScoped, it adds lifecycle and SavedStateHandle modules plus the
   * KeyModule of KioskViewModel and of OnboardingViewModel. Each of these two view models appears
   * in two places: its KeyModule here and its BindsModule in ViewModelC.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          KioskApplication_HiltComponents.ActivityCBuilderModule.class,
          KioskApplication_HiltComponents.ViewModelCBuilderModule.class,
          KioskViewModel_HiltModules.KeyModule.class,
          OnboardingViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Extending the Hilt builder interface lets ActivityRetainedCBuilderModule expose this Builder
    // under that type; the other nested Builders follow the same pattern.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Injects MainActivity, KioskActivity and OnboardingActivity. It carries no scope annotation
   * here, and its entry points supply default view model factories and the builders for fragment
   * and view components.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          KioskApplication_HiltComponents.FragmentCBuilderModule.class,
          KioskApplication_HiltComponents.ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      KioskActivity_GeneratedInjector,
      OnboardingActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Holds the BindsModule of the two view models together with the factory module;
   * HiltViewModelFactory reaches these bindings through ViewModelFactoriesEntryPoint.
   */
  @Subcomponent(
      modules = {KioskViewModel_HiltModules.BindsModule.class, OnboardingViewModel_HiltModules.BindsModule.class, HiltWrapper_HiltViewModelFactory_ViewModelModule.class}
  )
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Lists no modules or injectors, so views built under an activity get only the bindings they
   * inherit.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Injects the four onboarding step fragments, installs the view-with-fragment builder module and
   * exposes default view model factories for fragments.
   */
  @Subcomponent(
      modules = KioskApplication_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements CredentialsSetupFragment_GeneratedInjector,
      OnboardingCompleteFragment_GeneratedInjector,
      PrinterSetupFragment_GeneratedInjector,
      TestPrintFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Lists no modules of its own and relies on what it inherits from FragmentC.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Child of SingletonC through ServiceCBuilderModule; it injects PrinterConnectionService and
   * lists no modules of its own.
   */
  @Subcomponent
  public abstract static class ServiceC implements PrinterConnectionService_GeneratedInjector,
      ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
