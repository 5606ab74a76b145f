/*
 * Shows a task step's web page in a WebView and routes the links tapped on it. onCreate reads the
 * step's details from intent extras into fields, or closes the screen when no page link is given,
 * then loads the page. The WebViewClient set in configureWebView reads those fields on each
 * navigation. Ordinary links load in place, except .apk links, which are offered to another app.
 * Market, Play Store web, android-app and intent links are opened outside the WebView, with
 * fallbacks to launching the installed app or its Play Store page; the package and run time are
 * recorded with report helpers depending on action type and install state, and the screen finishes
 * whenever a link is handed off.
 */
package com.android.gift.ui.task.details;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.mission.report.ReportPkgHelper;
import app.mission.report.ReportRunTimeHelper;
import app.mission.task.AppLinkUtilsKt;
import app.mission.task.PackageTaskExecutor;
import app.state.GlobalState;
import app.util2.StringUtils;
import app.web.base.BaseWebActivity;

import kotlin.text.StringsKt;

/**
 * Relies on BaseWebActivity for the webView field and for the default URL handling used when a
 * store or app link could not be opened.
 */
public final class TaskWebActivity extends BaseWebActivity {
   /**
    * Step details copied from intent extras in onCreate, where a missing long or int extra leaves
    * 0 and a missing string leaves null; the URL handler reads them on each navigation, and
    * onCreate sets them before loading the page.
    */
   public long taskId;
   public String taskStepReportId;
   public long taskStepId;
   public int taskStepIndex;
   public String taskStepAppPackageName;
   /**
    * Seconds; turned into milliseconds as durationSeconds * 1000L, so 45 becomes 45000 computed as
    * a long, without int overflow.
    */
   public int taskStepAppExperienceDurationSeconds;
   /**
    * Only the values 2 and 3 change the URL handler's behaviour: 2 adds run-time records, and 3
    * suppresses package records after a store page is opened.
    */
   public int taskStepActionType;


   /**
    * Replaces the WebView's client so each navigation passes through the handler below; anything
    * it cannot hand off falls through to BaseWebActivity's own shouldOverrideUrlLoading.
    */
   @Override
   public void configureWebView(WebView webView) {
      webView.setWebViewClient(new WebViewClient() {
         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The four prefixes are matched case-sensitively; a URL starting with none of them
            // takes this branch, and all others go to the store and app link handling below.
            if(!StringsKt.startsWith(url, "market://details?", false) && !StringsKt.startsWith(url, "https://play.google.com/store/apps/details?", false) && !StringsKt.startsWith(url, "android-app://", false) && !StringsKt.startsWith(url, "intent://", false)) {
               // Ordinary link: .apk downloads go to another app, the page itself keeps loading here
               String path = url;
               // The query string is stripped before the extension test, so a link like
               // a/b.apk?v=1 is checked as a/b.apk and still counts as an .apk download.
               if(StringsKt.indexOf(url, "?", 0, false) != -1) {
                  path = url.substring(0, StringsKt.indexOf(url, "?", 0, false));
               }

               // Lower-casing lets .APK or .Apk match as well.
               String lowerPath = path.toLowerCase();
               if(StringsKt.endsWith(lowerPath, ".apk", false)) {
                  boolean opened;
                  try {
                     Context context = TaskWebActivity.this;
                     if(context != null && !TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A null result means no installed app accepts the link, so nothing is
                        // started and opened stays false instead of startActivity throwing
                        // ActivityNotFoundException.
                        if(intent.resolveActivity(context.getPackageManager()) != null) {
                           context.startActivity(intent);
                           opened = true;
                        } else {
                           opened = false;
                        }
                     } else {
                        opened = false;
                     }
                  } catch (Exception e) {
                     // Any exception while building or starting the intent counts as not opened,
                     // so the link falls through to loading in the WebView.
                     opened = false;
                  }

                  if(opened) {
                     // The package is recorded only when it came from the extras and is not
                     // installed yet, so an app already present adds no record.
                     if(!TextUtils.isEmpty(TaskWebActivity.this.taskStepAppPackageName)) {
                        TaskWebActivity activity = TaskWebActivity.this;
                        String packageName = activity.taskStepAppPackageName;
                        boolean installed = false;
                        if(packageName != null && !StringsKt.isBlank(packageName)) {
                           PackageManager packageManager = activity.getPackageManager();
                           try {
                              // getPackageInfo throws when the package is not installed. Reaching
                              // the next line means the app is present.
                              packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                              installed = true;
                           } catch (Exception e) {
                              // not installed
                           }
                        }

                        if(!installed) {
                           ReportPkgHelper.companion.getInstance().save(GlobalState.companion.getSharedInstance().getUserId(), activity.taskStepAppPackageName, activity.taskStepReportId, activity.taskId, activity.taskId, activity.taskStepId, activity.taskStepIndex);
                        }
                     }

                     // The screen closes only when the .apk link was handed to another app, and
                     // the link is then not loaded here as well.
                     TaskWebActivity.this.finish();
                     return true;
                  }
               }

               // Every other non-store URL, including an .apk link no app took, is loaded by this
               // WebView itself, and true tells the WebView to skip its own handling.
               webView.loadUrl(url);
               return true;
            }

            // Fields are copied into locals once; packageName may then be replaced by the package
            // parsed from the URL without changing the field.
            TaskWebActivity activity = TaskWebActivity.this;
            String reportId = activity.taskStepReportId;
            long taskId = activity.taskId;
            long stepId = activity.taskStepId;
            int stepIndex = activity.taskStepIndex;
            int actionType = activity.taskStepActionType;
            int durationSeconds = activity.taskStepAppExperienceDurationSeconds;
            String packageName = activity.taskStepAppPackageName;
            boolean handled;
            if(!TextUtils.isEmpty(url) && (StringsKt.startsWith(url, "market://details?", false) || StringsKt.startsWith(url, "https://play.google.com/store/apps/details?", false) || StringsKt.startsWith(url, "android-app://", false) || StringsKt.startsWith(url, "intent://", false))) {
               if(TextUtils.isEmpty(packageName)) {
                  // With no package in the extras, the target package is taken from the link
                  // itself; it may still be empty or null, which the later null and blank checks
                  // allow for.
                  packageName = AppLinkUtilsKt.parseTargetPackage(url);
               }

               // android-app and intent links are parsed into intents, while market and Play Store
               // web links go to the else-if branch further down.
               if(StringsKt.startsWith(url, "android-app://", false) || StringsKt.startsWith(url, "intent://", false)) {
                  try {
                     if(TextUtils.isEmpty(url) || !StringsKt.startsWith(url, "android-app://", false) && !StringsKt.startsWith(url, "intent://", false)) {
                        handled = false;
                     } else {
                        Intent intent;
                        if(StringsKt.startsWith(url, "android-app://", false)) {
                           intent = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME);
                        } else if(StringsKt.startsWith(url, "intent://", false)) {
                           intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        } else {
                           intent = null;
                        }

                        if(intent != null) {
                           // The parsed intent is reduced to an implicit browsable request:
                           // CATEGORY_BROWSABLE limits it to activities that accept links from a
                           // browser, and clearing the component and selector keeps the URI from
                           // naming a specific target.
                           intent.addCategory(Intent.CATEGORY_BROWSABLE);
                           intent.setComponent(null);
                           intent.setSelector(null);
                           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                           if(intent.resolveActivity(activity.getPackageManager()) != null) {
                              activity.startActivity(intent);
                              handled = true;
                           } else {
                              handled = false;
                           }
                        } else {
                           handled = false;
                        }
                     }
                  } catch (Exception e) {
                     // A malformed URI makes Intent.parseUri throw URISyntaxException, which lands
                     // here and leads to the fallbacks below.
                     handled = false;
                  }

                  if(!handled) {
                     // The link could not be opened: launch the target app itself if it is installed
                     boolean launchable = false;
                     if(!TextUtils.isEmpty(packageName) && packageName != null && !StringsKt.isBlank(packageName)) {
                        PackageManager packageManager = activity.getPackageManager();
                        try {
                           packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                           launchable = true;
                        } catch (Exception e) {
                           launchable = false;
                        }
                     }

                     if(launchable) {
                        try {
                           if(!TextUtils.isEmpty(packageName)) {
                              // getLaunchIntentForPackage returns null for an installed app that
                              // has no launcher activity, and that case counts as not handled.
                              Intent launchIntentForPackage = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                              if(launchIntentForPackage != null) {
                                 launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                 activity.startActivity(launchIntentForPackage);
                                 handled = true;
                              } else {
                                 handled = false;
                              }
                           } else {
                              handled = false;
                           }

                           // Success is reported only when a launch intent was started. Only an
                           // exception reports the "others" reason.
                           AppLinkUtilsKt.reportMissionEvent(true, handled, taskId, packageName, "");
                        } catch (Exception e) {
                           AppLinkUtilsKt.reportMissionEvent(true, false, taskId, packageName, "others");
                        }
                     } else {
                        // Reached when the package is unknown or not installed, so this check
                        // finds it not installed either way and the noapp event is reported, with
                        // an empty or null package when none was known.
                        boolean installed = false;
                        if(packageName != null && !StringsKt.isBlank(packageName)) {
                           PackageManager packageManager = activity.getPackageManager();
                           try {
                              packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                              installed = true;
                           } catch (Exception e) {
                              installed = false;
                           }
                        }

                        if(!installed) {
                           AppLinkUtilsKt.reportMissionEvent(true, false, taskId, packageName, "noapp");
                        }
                     }
                  }

                  // For action type 2 the run time is recorded whether or not the link opened, as
                  // long as a package is known; saveData is used for an installed app, while a
                  // missing app also gets package and executor records, the executor one with
                  // empty ids.
                  if(actionType == 2) {
                     if(!TextUtils.isEmpty(packageName)) {
                        boolean installed = false;
                        if(packageName != null && !StringsKt.isBlank(packageName)) {
                           PackageManager packageManager = activity.getPackageManager();
                           try {
                              packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                              installed = true;
                           } catch (Exception e) {
                              installed = false;
                           }
                        }

                        if(!installed) {
                           ReportPkgHelper.companion.getInstance().save(GlobalState.companion.getSharedInstance().getUserId(), packageName, "", 0L, 0L, 0L, 0);
                           PackageTaskExecutor.companion.getInstance().save(GlobalState.companion.getSharedInstance().getUserId(), packageName, "", "", 0L, 0L, 0L, 0);
                           ReportRunTimeHelper.companion.getInstance().save(GlobalState.companion.getSharedInstance().getUserId(), packageName, 0L, durationSeconds * 1000L, reportId, taskId, taskId, stepId, stepIndex);
                        } else {
                           ReportRunTimeHelper.companion.getInstance().saveData(GlobalState.companion.getSharedInstance().getUserId(), packageName, 0L, durationSeconds * 1000L, reportId, taskId, taskId, stepId, stepIndex);
                        }
                     }
                  } else if(!handled && !TextUtils.isEmpty(packageName)) {
                     boolean installed = false;
                     if(packageName != null && !StringsKt.isBlank(packageName)) {
                        PackageManager packageManager = activity.getPackageManager();
                        try {
                           packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                           installed = true;
                        } catch (Exception e) {
                           installed = false;
                        }
                     }

                     if(!installed) {
                        // Fall back to the app's Play Store page
                        String playPath = StringUtils.concat("https://play.google.com/store/apps/details?id=", packageName);
                        try {
                           if(!TextUtils.isEmpty(playPath) && StringsKt.startsWith(playPath, "https://play.google.com/store/apps/details?", false)) {
                              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playPath));
                              // setPackage limits the intent to the Play Store app; if that app is
                              // absent, resolveActivity returns null and handled stays false.
                              intent.setPackage("com.android.vending");
                              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                              if(intent.resolveActivity(activity.getPackageManager()) != null) {
                                 activity.startActivity(intent);
                                 handled = true;
                              }
                           }
                        } catch (Exception e) {
                           // handled stays false
                        }

                        // This branch starts with handled false, so here it is true only through
                        // the Play Store fallback; the executor record also carries the original
                        // link.
                        if(handled && actionType != 3) {
                           ReportPkgHelper.companion.getInstance().save(GlobalState.companion.getSharedInstance().getUserId(), packageName, reportId, taskId, taskId, stepId, stepIndex);
                           PackageTaskExecutor.companion.getInstance().save(GlobalState.companion.getSharedInstance().getUserId(), packageName, url, reportId, taskId, taskId, stepId, stepIndex);
                        }
                     }
                  }
               } else if(StringsKt.startsWith(url, "market://details?", false) || StringsKt.startsWith(url, "https://play.google.com/store/apps/details?", false)) {
                  try {
                     if(StringsKt.startsWith(url, "market://details?", false)) {
                        if(TextUtils.isEmpty("com.android.vending") || TextUtils.isEmpty(url) || !StringsKt.startsWith(url, "market://details?", false)) {
                           handled = false;
                        } else {
                           Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                           intent.setPackage("com.android.vending");
                           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                           if(intent.resolveActivity(activity.getPackageManager()) == null) {
                              handled = false;
                           } else {
                              activity.startActivity(intent);
                              handled = true;
                           }
                        }
                     } else if(!StringsKt.startsWith(url, "https://play.google.com/store/apps/details?", false)) {
                        handled = false;
                     } else if(TextUtils.isEmpty(url) || !StringsKt.startsWith(url, "https://play.google.com/store/apps/details?", false)) {
                        handled = false;
                     } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setPackage("com.android.vending");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if(intent.resolveActivity(activity.getPackageManager()) == null) {
                           handled = false;
                        } else {
                           activity.startActivity(intent);
                           handled = true;
                        }
                     }
                  } catch (Exception e) {
                     handled = false;
                  }

                  // Package records are made only after the store page opened and only while the
                  // app is not installed; action type 3 makes none, and action type 2 also adds
                  // executor and run-time records.
                  if(handled && !TextUtils.isEmpty(packageName)) {
                     boolean installed = false;
                     if(packageName != null && !StringsKt.isBlank(packageName)) {
                        PackageManager packageManager = activity.getPackageManager();
                        try {
                           packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                           installed = true;
                        } catch (Exception e) {
                           installed = false;
                        }
                     }

                     if(!installed && actionType != 3) {
                        ReportPkgHelper.companion.getInstance().save(GlobalState.companion.getSharedInstance().getUserId(), packageName, reportId, taskId, taskId, stepId, stepIndex);
                        if(actionType == 2) {
                           PackageTaskExecutor.companion.getInstance().save(GlobalState.companion.getSharedInstance().getUserId(), packageName, "", "", 0L, 0L, 0L, 0);
                           ReportRunTimeHelper.companion.getInstance().save(GlobalState.companion.getSharedInstance().getUserId(), packageName, 0L, durationSeconds * 1000L, reportId, taskId, taskId, stepId, stepIndex);
                        }
                     }
                  }
               } else {
                  handled = false;
               }
            } else {
               handled = false;
            }

            // Unhandled store or app links, including intents no app resolves, get
            // BaseWebActivity's default handling and the screen stays open.
            if(!handled) {
               return super.shouldOverrideUrlLoading(view, url);
            }

            // Returning true keeps the WebView from also loading the link that was handed to
            // another app.
            TaskWebActivity.this.finish();
            return true;
         }
      });
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The page link is required: a missing or blank extra finishes the activity before any other
      // extra is read, so the fields keep their defaults.
      String webPageUrl = this.getIntent().getStringExtra("task_step_action_link");
      boolean blank;
      if(webPageUrl != null && !StringsKt.isBlank(webPageUrl)) {
         blank = false;
      } else {
         blank = true;
      }

      if(blank) {
         this.finish();
      } else {
         this.taskId = this.getIntent().getLongExtra("task_id", 0L);
         this.taskStepReportId = this.getIntent().getStringExtra("task_step_report_id");
         this.taskStepId = this.getIntent().getLongExtra("task_step_id", 0L);
         this.taskStepIndex = this.getIntent().getIntExtra("task_step_index", 0);
         this.taskStepAppPackageName = this.getIntent().getStringExtra("task_step_app_package_name");
         this.taskStepAppExperienceDurationSeconds = this.getIntent().getIntExtra("task_step_app_experience_duration_seconds", 0);
         this.taskStepActionType = this.getIntent().getIntExtra("task_step_action_type", 0);
         // webView comes from BaseWebActivity; when it is null no page is loaded, although the
         // fields are already set.
         WebView webView = this.webView;
         if(webView != null) {
            webView.loadUrl(webPageUrl);
         }
      }
   }
}
