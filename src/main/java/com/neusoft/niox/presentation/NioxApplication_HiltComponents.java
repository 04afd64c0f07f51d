/*
 * Defines the app's Hilt component tree as nested abstract classes, with SingletonC as the root
 * @Component and each other class as a subcomponent. Each builder module binds a child's Builder
 * to Hilt's matching builder interface and is installed in the parent, giving the chain SingletonC
 * to ActivityRetainedC and ServiceC, ActivityRetainedC to ActivityC and ViewModelC, ActivityC to
 * FragmentC and ViewC, and FragmentC to ViewWithFragmentC. View-model key strings are collected in
 * ActivityRetainedC and the matching ViewModel bindings in ViewModelC; each of the fifteen view
 * models listed appears in both lists.
 */
package com.neusoft.niox.presentation;

import com.neusoft.niox.di.DataStoreModule;
import com.neusoft.niox.di.NetworkModule;
import com.neusoft.niox.presentation.account.forgot.retrieve.RetrievePwdVM_HiltModules;
import com.neusoft.niox.presentation.account.forgot.verify.VerifyPhoneVM_HiltModules;
import com.neusoft.niox.presentation.account.login.LoginVM_HiltModules;
import com.neusoft.niox.presentation.account.register.RegisterVM_HiltModules;
import com.neusoft.niox.presentation.im.ChatAct_GeneratedInjector;
import com.neusoft.niox.presentation.im.ChatVM_HiltModules;
import com.neusoft.niox.presentation.im.history.ChatHistoryVM_HiltModules;
import com.neusoft.niox.presentation.main.MainViewModel_HiltModules;
import com.neusoft.niox.presentation.main.announcement.AnnouncementVM_HiltModules;
import com.neusoft.niox.presentation.main.assistant.AssistantVM_HiltModules;
import com.neusoft.niox.presentation.main.home.HomeVM_HiltModules;
import com.neusoft.niox.presentation.main.hospital_info.HospitalInfoVM_HiltModules;
import com.neusoft.niox.presentation.main.message.MessageVM_HiltModules;
import com.neusoft.niox.presentation.main.mine.MineVM_HiltModules;
import com.neusoft.niox.presentation.web.WebVM_HiltModules;

import dagger.Binds;
import dagger.Component;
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
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class NioxApplication_HiltComponents {
  /**
   * The private constructor prevents instances; the class serves only as a namespace for the
   * nested types.
   */
  private NioxApplication_HiltComponents() {
  }

  /**
   * Leaf component for views tied to a fragment; it installs no modules, and only FragmentC
   * installs ViewWithFragmentCBuilderModule, which can create it.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Fragment-scoped child of ActivityC; installing ViewWithFragmentCBuilderModule lets it build
   * ViewWithFragmentC, and its FragmentEntryPoint gives fragments the default view-model factory
   * setup.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * View-scoped leaf built from ActivityC through ViewCBuilderModule, so it sees activity bindings
   * but none of FragmentC's.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          AnnouncementVM_HiltModules.BindsModule.class,
          AppProtocolVM_HiltModules.BindsModule.class,
          AssistantVM_HiltModules.BindsModule.class,
          ChatHistoryVM_HiltModules.BindsModule.class,
          ChatVM_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeVM_HiltModules.BindsModule.class,
          HospitalInfoVM_HiltModules.BindsModule.class,
          LoginVM_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MessageVM_HiltModules.BindsModule.class,
          MineVM_HiltModules.BindsModule.class,
          RegisterVM_HiltModules.BindsModule.class,
          RetrievePwdVM_HiltModules.BindsModule.class,
          VerifyPhoneVM_HiltModules.BindsModule.class,
          WebVM_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity-scoped child of ActivityRetainedC that injects MainActivity and ChatAct through their
   * injector interfaces; FragmentCBuilderModule and ViewCBuilderModule make FragmentC and ViewC
   * its children.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector, ChatAct_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Retained-scoped component that outlives individual activity instances; it contributes every
   * view-model key string to the key set and creates both ActivityC and ViewModelC, so its
   * SavedStateHandle and lifecycle modules are visible to activities and view models alike.
   */
  @Subcomponent(
      modules = {
          AnnouncementVM_HiltModules.KeyModule.class,
          AppProtocolVM_HiltModules.KeyModule.class,
          AssistantVM_HiltModules.KeyModule.class,
          ChatHistoryVM_HiltModules.KeyModule.class,
          ChatVM_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeVM_HiltModules.KeyModule.class,
          HospitalInfoVM_HiltModules.KeyModule.class,
          LoginVM_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          MessageVM_HiltModules.KeyModule.class,
          MineVM_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          RegisterVM_HiltModules.KeyModule.class,
          RetrievePwdVM_HiltModules.KeyModule.class,
          VerifyPhoneVM_HiltModules.KeyModule.class,
          WebVM_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service-scoped leaf built from SingletonC through ServiceCBuilderModule; it installs no
   * modules of its own.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root component whose modules, including DataStoreModule and NetworkModule, are visible to
   * every descendant; it injects NioxApplication and creates ActivityRetainedC and ServiceC
   * through the two builder modules listed here.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          DataStoreModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements NioxApplication_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, making FragmentC its child.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, making ViewC its child.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, making ViewModelC its child.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, making ActivityC its child.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, making ActivityRetainedC its child.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, making ServiceC its child.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
