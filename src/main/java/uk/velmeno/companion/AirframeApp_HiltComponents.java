/*
 * Wires the app's dependency graph as a tree of Dagger components, rooted at SingletonC and
 * branching into retained-activity, activity, ViewModel, fragment, view and service components. A
 * parent reaches each child through a builder module that it installs. That module names the child
 * in its subcomponents attribute and binds the child's Builder to the matching Hilt builder type.
 * The entry-point interfaces each component implements let Hilt's component managers fetch those
 * builders, or inject an Android class, from an existing component instance. Construction
 * therefore runs top down: a child can be built only once its parent exists, and it sees all of
 * its ancestors' bindings.
 */
package uk.velmeno.companion;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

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
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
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
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

import uk.velmeno.companion.auth.AccountWebFlowViewModel_HiltModules;
import uk.velmeno.companion.auth.AuthFlowViewModel_HiltModules;
import uk.velmeno.companion.auth.SignInViewModel_HiltModules;
import uk.velmeno.companion.data.di.DatabaseModule;
import uk.velmeno.companion.data.di.DispatcherModule;
import uk.velmeno.companion.data.di.NetworkModule;
import uk.velmeno.companion.data.di.SyncBindModule;
import uk.velmeno.companion.data.preferences.ThemePreferencesModule;
import uk.velmeno.companion.data.sync.PullWorker_HiltModule;
import uk.velmeno.companion.data.sync.SyncWorker_HiltModule;
import uk.velmeno.companion.di.PushBindModule;
import uk.velmeno.companion.fleet.AircraftFleetPagerViewModel_HiltModules;
import uk.velmeno.companion.fleet.AircraftViewModel_HiltModules;
import uk.velmeno.companion.fleet.CaptureAircraftViewModel_HiltModules;
import uk.velmeno.companion.fleet.CapturePilotDocumentViewModel_HiltModules;
import uk.velmeno.companion.fleet.DocumentArchiveViewModel_HiltModules;
import uk.velmeno.companion.fleet.FleetViewModel_HiltModules;
import uk.velmeno.companion.fleet.ServiceBulletinsViewModel_HiltModules;
import uk.velmeno.companion.fleet.SnagDetailViewModel_HiltModules;
import uk.velmeno.companion.logbook.LogFlightViewModel_HiltModules;
import uk.velmeno.companion.logbook.LogbookViewModel_HiltModules;
import uk.velmeno.companion.maintenance.CaptureMaintenanceViewModel_HiltModules;
import uk.velmeno.companion.maintenance.CapturePartViewModel_HiltModules;
import uk.velmeno.companion.maintenance.CaptureSnagViewModel_HiltModules;
import uk.velmeno.companion.maintenance.EngineerSignOffViewModel_HiltModules;
import uk.velmeno.companion.people.CapturePilotViewModel_HiltModules;
import uk.velmeno.companion.people.PeopleViewModel_HiltModules;
import uk.velmeno.companion.people.PilotViewModel_HiltModules;
import uk.velmeno.companion.push.AirframeFirebaseMessagingService_GeneratedInjector;
import uk.velmeno.companion.resources.BackupViewModel_HiltModules;
import uk.velmeno.companion.resources.EngineLogBooksViewModel_HiltModules;
import uk.velmeno.companion.resources.EngineLogRecordDetailViewModel_HiltModules;
import uk.velmeno.companion.resources.MaintenanceDashboardViewModel_HiltModules;
import uk.velmeno.companion.resources.MaintenanceWorksReportViewModel_HiltModules;
import uk.velmeno.companion.resources.MarketplaceListingDetailViewModel_HiltModules;
import uk.velmeno.companion.resources.MarketplaceViewModel_HiltModules;
import uk.velmeno.companion.resources.MobileWorkspaceHubViewModel_HiltModules;
import uk.velmeno.companion.resources.ResourcesHubViewModel_HiltModules;
import uk.velmeno.companion.resources.RestoreViewModel_HiltModules;
import uk.velmeno.companion.resources.SaleListingsViewModel_HiltModules;
import uk.velmeno.companion.resources.SettingsViewModel_HiltModules;
import uk.velmeno.companion.resources.SyncHoursViewModel_HiltModules;
import uk.velmeno.companion.shell.FabChromeViewModel_HiltModules;
import uk.velmeno.companion.shell.SessionViewModel_HiltModules;
import uk.velmeno.companion.shell.ShellSyncViewModel_HiltModules;
import uk.velmeno.companion.support.BillingViewModel_HiltModules;
import uk.velmeno.companion.support.CaptureTicketViewModel_HiltModules;
import uk.velmeno.companion.support.RecordAccessViewModel_HiltModules;
import uk.velmeno.companion.support.SupportViewModel_HiltModules;
import uk.velmeno.companion.support.SyncStatusViewModel_HiltModules;
import uk.velmeno.companion.support.TicketThreadViewModel_HiltModules;
import uk.velmeno.companion.syndicate.BookingChargesViewModel_HiltModules;
import uk.velmeno.companion.syndicate.FinanceTasksViewModel_HiltModules;
import uk.velmeno.companion.syndicate.GroupActivityViewModel_HiltModules;
import uk.velmeno.companion.syndicate.InstructorTrainingDebriefViewModel_HiltModules;
import uk.velmeno.companion.syndicate.InstructorTrainingViewModel_HiltModules;
import uk.velmeno.companion.syndicate.RecordRecurringExpenseViewModel_HiltModules;
import uk.velmeno.companion.syndicate.RecordSyndicateExpenseViewModel_HiltModules;
import uk.velmeno.companion.syndicate.RecordSyndicateIncomeViewModel_HiltModules;
import uk.velmeno.companion.syndicate.RecurringExpensesViewModel_HiltModules;
import uk.velmeno.companion.syndicate.SafetyManagementHubViewModel_HiltModules;
import uk.velmeno.companion.syndicate.ScheduleViewModel_HiltModules;
import uk.velmeno.companion.syndicate.SchoolAccountsHubViewModel_HiltModules;
import uk.velmeno.companion.syndicate.SoloSupervisionViewModel_HiltModules;
import uk.velmeno.companion.syndicate.StudentFocusViewModel_HiltModules;
import uk.velmeno.companion.syndicate.SyndicateAccountsViewModel_HiltModules;
import uk.velmeno.companion.syndicate.SyndicateDetailViewModel_HiltModules;
import uk.velmeno.companion.syndicate.SyndicateLedgerViewModel_HiltModules;
import uk.velmeno.companion.syndicate.SyndicateProvisionHubViewModel_HiltModules;
import uk.velmeno.companion.syndicate.SyndicateViewModel_HiltModules;
import uk.velmeno.companion.syndicate.TenancyLabelsViewModel_HiltModules;
import uk.velmeno.companion.workspace.WorkspaceWebFlowViewModel_HiltModules;

/**
 * The generated dependency injection components for AirframeApp.
 */
public final class AirframeApp_HiltComponents {
  /**
   * The private constructor keeps this holder from being instantiated; it only groups the nested
   * component and module types.
   */
  private AirframeApp_HiltComponents() {
  }

  /**
   * Child of FragmentC, installed through ViewWithFragmentCBuilderModule, so objects built here
   * can use fragment, activity, retained and application bindings. It shares the view scope
   * annotation with ViewC but is a separate component. A view-scoped binding is therefore cached
   * per instance of whichever component builds it, not shared between the two.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * This is the builder the parent component can inject. ViewWithFragmentCBuilderModule binds it
     * to ViewWithFragmentComponentBuilder, so callers only need the library type.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Fragment-level component, built from ActivityC through FragmentCBuilderModule. Installing
   * ViewWithFragmentCBuilderModule makes it the parent of ViewWithFragmentC. Implementing
   * ViewWithFragmentComponentBuilderEntryPoint lets that builder be pulled from a fragment's
   * component instance. The FragmentEntryPoint exposes the default ViewModel factories for
   * fragments.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Bound to FragmentComponentBuilder in FragmentCBuilderModule and reached through the
     * FragmentComponentBuilderEntryPoint that ActivityC implements.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC for views that are not tied to a fragment. It lists no modules of its own,
   * so it adds only its scope on top of the activity's graph.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Bound to ViewComponentBuilder by ViewCBuilderModule and fetched through the
     * ViewComponentBuilderEntryPoint on ActivityC.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Holds one BindsModule per ViewModel plus the factory module, and implements
   * ViewModelFactoriesEntryPoint so Hilt's ViewModel factory can read those bindings from a
   * freshly built instance. It is a child of ActivityRetainedC, not ActivityC, so ViewModels see
   * singleton and retained bindings but not activity- or fragment-scoped ones. This list names the
   * same ViewModels in the same order as the KeyModule list on ActivityRetainedC. Adding or
   * removing a ViewModel means changing both lists together.
   */
  @Subcomponent(
      modules = {
          FleetViewModel_HiltModules.BindsModule.class,
          AircraftViewModel_HiltModules.BindsModule.class,
          CaptureAircraftViewModel_HiltModules.BindsModule.class,
          LogbookViewModel_HiltModules.BindsModule.class,
          LogFlightViewModel_HiltModules.BindsModule.class,
          PilotViewModel_HiltModules.BindsModule.class,
          PeopleViewModel_HiltModules.BindsModule.class,
          AuthFlowViewModel_HiltModules.BindsModule.class,
          BackupViewModel_HiltModules.BindsModule.class,
          BillingViewModel_HiltModules.BindsModule.class,
          FabChromeViewModel_HiltModules.BindsModule.class,
          EngineLogBooksViewModel_HiltModules.BindsModule.class,
          DocumentArchiveViewModel_HiltModules.BindsModule.class,
          EngineLogRecordDetailViewModel_HiltModules.BindsModule.class,
          MobileWorkspaceHubViewModel_HiltModules.BindsModule.class,
          MarketplaceListingDetailViewModel_HiltModules.BindsModule.class,
          MarketplaceViewModel_HiltModules.BindsModule.class,
          ResourcesHubViewModel_HiltModules.BindsModule.class,
          RestoreViewModel_HiltModules.BindsModule.class,
          SafetyManagementHubViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SignInViewModel_HiltModules.BindsModule.class,
          StudentFocusViewModel_HiltModules.BindsModule.class,
          SupportViewModel_HiltModules.BindsModule.class,
          TicketThreadViewModel_HiltModules.BindsModule.class,
          CaptureTicketViewModel_HiltModules.BindsModule.class,
          ScheduleViewModel_HiltModules.BindsModule.class,
          CapturePilotViewModel_HiltModules.BindsModule.class,
          CapturePilotDocumentViewModel_HiltModules.BindsModule.class,
          RecordAccessViewModel_HiltModules.BindsModule.class,
          SyncHoursViewModel_HiltModules.BindsModule.class,
          MaintenanceDashboardViewModel_HiltModules.BindsModule.class,
          MaintenanceWorksReportViewModel_HiltModules.BindsModule.class,
          CaptureMaintenanceViewModel_HiltModules.BindsModule.class,
          CapturePartViewModel_HiltModules.BindsModule.class,
          CaptureSnagViewModel_HiltModules.BindsModule.class,
          EngineerSignOffViewModel_HiltModules.BindsModule.class,
          ServiceBulletinsViewModel_HiltModules.BindsModule.class,
          SnagDetailViewModel_HiltModules.BindsModule.class,
          AccountWebFlowViewModel_HiltModules.BindsModule.class,
          AircraftFleetPagerViewModel_HiltModules.BindsModule.class,
          SyndicateAccountsViewModel_HiltModules.BindsModule.class,
          SyndicateDetailViewModel_HiltModules.BindsModule.class,
          GroupActivityViewModel_HiltModules.BindsModule.class,
          SyndicateLedgerViewModel_HiltModules.BindsModule.class,
          BookingChargesViewModel_HiltModules.BindsModule.class,
          SaleListingsViewModel_HiltModules.BindsModule.class,
          SyndicateProvisionHubViewModel_HiltModules.BindsModule.class,
          InstructorTrainingViewModel_HiltModules.BindsModule.class,
          InstructorTrainingDebriefViewModel_HiltModules.BindsModule.class,
          RecordSyndicateExpenseViewModel_HiltModules.BindsModule.class,
          RecordRecurringExpenseViewModel_HiltModules.BindsModule.class,
          RecordSyndicateIncomeViewModel_HiltModules.BindsModule.class,
          RecurringExpensesViewModel_HiltModules.BindsModule.class,
          SchoolAccountsHubViewModel_HiltModules.BindsModule.class,
          SessionViewModel_HiltModules.BindsModule.class,
          ShellSyncViewModel_HiltModules.BindsModule.class,
          TenancyLabelsViewModel_HiltModules.BindsModule.class,
          WorkspaceWebFlowViewModel_HiltModules.BindsModule.class,
          SyncStatusViewModel_HiltModules.BindsModule.class,
          FinanceTasksViewModel_HiltModules.BindsModule.class,
          SyndicateViewModel_HiltModules.BindsModule.class,
          SoloSupervisionViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Bound to ViewModelComponentBuilder in ViewModelCBuilderModule, which ActivityRetainedC
    // installs. That binding is how each ViewModel gets a new component of this type.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity-level component, created from ActivityRetainedC. The two builder modules it installs
   * make it the parent of FragmentC and ViewC. Implementing MainActivity_GeneratedInjector
   * supplies the inject method for MainActivity. The factory entry points let the activity get its
   * default ViewModel factory and its ViewModel component creator.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent,
      MainActivity_GeneratedInjector {
    // Bound to ActivityComponentBuilder by ActivityCBuilderModule and fetched through the
    // ActivityComponentBuilderEntryPoint on ActivityRetainedC.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Retained-activity component, built from SingletonC and kept across configuration changes. It
   * installs a KeyModule per ViewModel, the builder modules for ActivityC and ViewModelC, and the
   * lifecycle and SavedStateHandle modules. Both the activity component and every ViewModel
   * component therefore inherit its bindings. The KeyModule entries mirror the BindsModule list on
   * ViewModelC one for one.
   */
  @Subcomponent(
      modules = {
          FleetViewModel_HiltModules.KeyModule.class,
          AircraftViewModel_HiltModules.KeyModule.class,
          CaptureAircraftViewModel_HiltModules.KeyModule.class,
          LogbookViewModel_HiltModules.KeyModule.class,
          LogFlightViewModel_HiltModules.KeyModule.class,
          PilotViewModel_HiltModules.KeyModule.class,
          PeopleViewModel_HiltModules.KeyModule.class,
          AuthFlowViewModel_HiltModules.KeyModule.class,
          BackupViewModel_HiltModules.KeyModule.class,
          BillingViewModel_HiltModules.KeyModule.class,
          FabChromeViewModel_HiltModules.KeyModule.class,
          EngineLogBooksViewModel_HiltModules.KeyModule.class,
          DocumentArchiveViewModel_HiltModules.KeyModule.class,
          EngineLogRecordDetailViewModel_HiltModules.KeyModule.class,
          MobileWorkspaceHubViewModel_HiltModules.KeyModule.class,
          MarketplaceListingDetailViewModel_HiltModules.KeyModule.class,
          MarketplaceViewModel_HiltModules.KeyModule.class,
          ResourcesHubViewModel_HiltModules.KeyModule.class,
          RestoreViewModel_HiltModules.KeyModule.class,
          SafetyManagementHubViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SignInViewModel_HiltModules.KeyModule.class,
          StudentFocusViewModel_HiltModules.KeyModule.class,
          SupportViewModel_HiltModules.KeyModule.class,
          TicketThreadViewModel_HiltModules.KeyModule.class,
          CaptureTicketViewModel_HiltModules.KeyModule.class,
          ScheduleViewModel_HiltModules.KeyModule.class,
          CapturePilotViewModel_HiltModules.KeyModule.class,
          CapturePilotDocumentViewModel_HiltModules.KeyModule.class,
          RecordAccessViewModel_HiltModules.KeyModule.class,
          SyncHoursViewModel_HiltModules.KeyModule.class,
          MaintenanceDashboardViewModel_HiltModules.KeyModule.class,
          MaintenanceWorksReportViewModel_HiltModules.KeyModule.class,
          CaptureMaintenanceViewModel_HiltModules.KeyModule.class,
          CapturePartViewModel_HiltModules.KeyModule.class,
          CaptureSnagViewModel_HiltModules.KeyModule.class,
          EngineerSignOffViewModel_HiltModules.KeyModule.class,
          ServiceBulletinsViewModel_HiltModules.KeyModule.class,
          SnagDetailViewModel_HiltModules.KeyModule.class,
          AccountWebFlowViewModel_HiltModules.KeyModule.class,
          AircraftFleetPagerViewModel_HiltModules.KeyModule.class,
          SyndicateAccountsViewModel_HiltModules.KeyModule.class,
          SyndicateDetailViewModel_HiltModules.KeyModule.class,
          GroupActivityViewModel_HiltModules.KeyModule.class,
          SyndicateLedgerViewModel_HiltModules.KeyModule.class,
          BookingChargesViewModel_HiltModules.KeyModule.class,
          SaleListingsViewModel_HiltModules.KeyModule.class,
          SyndicateProvisionHubViewModel_HiltModules.KeyModule.class,
          InstructorTrainingViewModel_HiltModules.KeyModule.class,
          InstructorTrainingDebriefViewModel_HiltModules.KeyModule.class,
          RecordSyndicateExpenseViewModel_HiltModules.KeyModule.class,
          RecordRecurringExpenseViewModel_HiltModules.KeyModule.class,
          RecordSyndicateIncomeViewModel_HiltModules.KeyModule.class,
          RecurringExpensesViewModel_HiltModules.KeyModule.class,
          SchoolAccountsHubViewModel_HiltModules.KeyModule.class,
          SessionViewModel_HiltModules.KeyModule.class,
          ShellSyncViewModel_HiltModules.KeyModule.class,
          TenancyLabelsViewModel_HiltModules.KeyModule.class,
          WorkspaceWebFlowViewModel_HiltModules.KeyModule.class,
          SyncStatusViewModel_HiltModules.KeyModule.class,
          FinanceTasksViewModel_HiltModules.KeyModule.class,
          SyndicateViewModel_HiltModules.KeyModule.class,
          SoloSupervisionViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Bound to ActivityRetainedComponentBuilder; SingletonC exposes it through the
    // ActivityRetainedComponentBuilderEntryPoint it implements.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service-level component built directly from SingletonC, so it sees only singleton bindings. It
   * lists no modules. Implementing AirframeFirebaseMessagingService_GeneratedInjector makes it
   * supply that service's inject method.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent,
      AirframeFirebaseMessagingService_GeneratedInjector {
    /**
     * Bound to ServiceComponentBuilder in ServiceCBuilderModule and fetched through the
     * ServiceComponentBuilderEntryPoint on SingletonC.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          DatabaseModule.class,
          DispatcherModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          NetworkModule.class,
          PullWorker_HiltModule.class,
          PushBindModule.class,
          SyncBindModule.class,
          SyncWorker_HiltModule.class,
          ThemePreferencesModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent,
      AirframeApp_GeneratedInjector {
  }

  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed on ActivityC, which makes FragmentC that component's child.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Lets code that asks for FragmentComponentBuilder, such as the fragment builder entry point
     * on ActivityC, receive FragmentC's builder.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed on ActivityC, which makes ViewC a child alongside FragmentC.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Serves ViewComponentBuilder requests from ViewC.Builder, for the view builder entry point on
     * ActivityC.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC rather than ActivityC, which places every ViewModel component
   * under the retained-activity component.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Serves ViewModelComponentBuilder requests from ViewModelC.Builder; the ViewModel factory
     * obtains its builder through this type.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC, which makes ActivityC its child.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Serves ActivityComponentBuilder requests from ActivityC.Builder, for the entry point
     * ActivityRetainedC implements.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed on SingletonC, which makes ActivityRetainedC a direct child of the root.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Serves ActivityRetainedComponentBuilder requests from ActivityRetainedC.Builder, for the
     * entry point on SingletonC.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed on SingletonC, which makes ServiceC a direct child of the root alongside
   * ActivityRetainedC.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Serves ServiceComponentBuilder requests from ServiceC.Builder, for the
     * ServiceComponentBuilderEntryPoint on SingletonC.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
