/*
 * Routes method-channel calls from Dart to Android platform work on the hosting activity. The
 * constructor's kind value picks which group of method names is served: kind 0 styles the
 * navigation bar, and kind 1 plays and stops an alarm ringtone with vibration and handles
 * battery-optimisation exemption. Kind 2 reads HTML from the clipboard, and any other kind
 * publishes sharing shortcuts and hands over pending shared content. Each branch casts the result
 * to Dispatcher and runs inside with(activity), so names like darkMode, alarmRingtone or
 * sharedText resolve to activity members. Unknown method names get notImplemented.
 */
package app.platform.handler

import viewinsets.InsetsControllerApi26
import viewinsets.InsetsControllerApi30
import viewinsets.InsetsControllerApi35
import viewinsets.InsetsControllerBase

import channel.Dispatcher

import android.app.Person
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Build
import android.os.PersistableBundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.collection.ArraySet
import androidx.core.graphics.drawable.IconCompat

import com.bribelia.dcalendar.MainActivity
import com.bribelia.dcalendar.R

import channel.FlutterResult
import channel.MethodCallHandler
import channel.PluginCall

import people.PersonInfo

import personbridge.PersonConverter

import shortcuts.ShortcutRegistry
import shortcuts.ShortcutSpec

/**
 * Handles incoming MethodChannel calls from Dart.
 */
class MainMethodHandler(
  val activity: MainActivity,
  val kind: Int,
) : MethodCallHandler {

  /**
   * Dispatches on kind first and only then on call.method, so a method name is recognised only by
   * the handler instance built with the matching kind. Every branch casts result to Dispatcher,
   * which throws ClassCastException if a different FlutterResult type is passed.
   */
  override fun onMethodCall(call: PluginCall, result: FlutterResult) {
    when (kind) {
      0 -> {
        val dispatcher = result as Dispatcher
        with(activity) {
          when (call.method) {
            "applyNavBarStyle" -> {
              // A missing dark argument counts as false. A missing color leaves bgColor null, so
              // the bar colour is left as it is.
              val darkBar = call.argument<Boolean>("dark") ?: false
              var bgColor = call.argument<Number>("color")?.toInt()
              // In dark mode navBarColorOverride replaces whatever colour Dart sent; if that
              // override is null, no colour is applied at all.
              if (darkMode.value) {
                bgColor = navBarColorOverride
              }
              if (bgColor != null) {
                @Suppress("DEPRECATION")
                window.navigationBarColor = bgColor
              }
              // From API 29 the system may add a contrast scrim behind the navigation bar; turning
              // enforcement off keeps the chosen colour as set.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.isNavigationBarContrastEnforced = false
              }
              // Light icons are used when either the app is in dark mode or Dart asked for a dark
              // bar. For example, darkMode false and dark true gives useLightIcons true, so
              // setLightNavigationBars(false) asks for light icons.
              val useLightIcons = darkMode.value || darkBar
              val navWindow = window
              window.decorView
              val sdk = Build.VERSION.SDK_INT
              // Pick the insets controller implementation matching the running API level
              val ctrl = if (sdk >= 35) InsetsControllerApi35(navWindow)
                else if (sdk >= 30) InsetsControllerApi30(navWindow)
                else if (sdk >= 26) InsetsControllerApi26(navWindow)
                else InsetsControllerBase(navWindow)
              ctrl.setLightNavigationBars(!useLightIcons)
              // On API 26 to 29 the light-navigation flag is also written into the decor view's
              // systemUiVisibility bits. It is set when dark icons are wanted and cleared with the
              // inverted mask otherwise, leaving every other flag unchanged.
              if (Build.VERSION.SDK_INT in 26..29) {
                val flags = window.decorView.systemUiVisibility
                window.decorView.systemUiVisibility = if (!useLightIcons) flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
              }
              dispatcher.success(null)
            }
            else -> dispatcher.notImplemented()
          }
        }
      }
      1 -> {
        val dispatcher = result as Dispatcher
        with(activity) {
          Log.d(logTag, "MethodChannel call: ${call.method}")
          when (call.method) {
            "playAlarmSound" -> {
              // Goes through the activity's stop path before alarmRingtone and alarmVibrator are
              // overwritten below.
              stopAlarmSound()
              // Prefers the alarm sound configured on the device and falls back to the system
              // default alarm URI. If both are null, only an error is logged, and Dart still
              // receives success.
              var uri = android.media.RingtoneManager.getActualDefaultRingtoneUri(
                this,
                android.media.RingtoneManager.TYPE_ALARM,
              )
              if (uri == null) {
                @Suppress("DEPRECATION")
                uri = android.media.RingtoneManager.getDefaultUri(
                  android.media.RingtoneManager.TYPE_ALARM,
                )
              }
              if (uri == null) {
                Log.e(logTag, "playAlarmSound: no alarm ringtone URI available at all")
              } else {
                val ringtone = android.media.RingtoneManager.getRingtone(this, uri)
                if (ringtone == null) {
                  Log.e(logTag, "playAlarmSound: RingtoneManager.getRingtone($uri) returned null")
                } else {
                  // USAGE_ALARM plays the ringtone as an alarm rather than as media.
                  ringtone.audioAttributes = android.media.AudioAttributes.Builder()
                    .setUsage(android.media.AudioAttributes.USAGE_ALARM)
                    .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
                  // Ringtone looping can only be set from API 28; older versions request no
                  // looping.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ringtone.isLooping = true
                  }
                  ringtone.play()
                  alarmRingtone = ringtone

                  // Timings are in milliseconds, alternating off and on: 0 off, 800 on, 500 off.
                  // Repeat index 1 restarts at the 800 ms entry, giving an 800 on / 500 off cycle
                  // until cancelled.
                  val pattern = longArrayOf(0, 800, 500)
                  @Suppress("DEPRECATION")
                  val vib: Vibrator? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                      val mgr = getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                      mgr.defaultVibrator
                    } else {
                      val raw = getSystemService(Context.VIBRATOR_SERVICE)
                      if (raw is Vibrator) raw else null
                    }
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vib?.vibrate(VibrationEffect.createWaveform(pattern, 1))
                  } else {
                    @Suppress("DEPRECATION")
                    vib?.vibrate(pattern, 1)
                  }
                  // Kept on the activity next to the ringtone. It is null when no vibrator was
                  // found.
                  alarmVibrator = vib
                  Log.d(logTag, "playAlarmSound: ringtone playing (uri=$uri), vibrator=${vib != null}")
                }
              }
              dispatcher.success(null)
            }
            "requestIgnoreBatteryOptimizations" -> {
              // Prompts only when the app is not yet exempt, using the direct request screen for
              // this package's URI. If starting it throws, the general battery-optimisation list
              // is tried instead. Failures are only logged, and success(null) is sent either way,
              // so Dart must call isIgnoringBatteryOptimizations to learn the outcome.
              if (!isIgnoringBatteryOptimizations()) {
                try {
                  Log.d(logTag, "requestIgnoreBatteryOptimizations: launching ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
                  val i = Intent(
                    Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:$packageName"),
                  )
                  startActivity(i)
                } catch (e: Exception) {
                  Log.e(logTag, "requestIgnoreBatteryOptimizations: direct request failed ($e), falling back to the general settings list")
                  try {
                    startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
                  } catch (e2: Exception) {
                    Log.e(logTag, "requestIgnoreBatteryOptimizations: fallback also failed: $e2")
                  }
                }
              }
              dispatcher.success(null)
            }
            "stopAlarmSound" -> {
              stopAlarmSound()
              dispatcher.success(null)
            }
            "isIgnoringBatteryOptimizations" -> {
              // Replies with the activity's boolean check as-is.
              dispatcher.success(isIgnoringBatteryOptimizations())
            }
            else -> dispatcher.notImplemented()
          }
        }
      }
      2 -> {
        val dispatcher = result as Dispatcher
        with(activity) {
          when (call.method) {
            "getHtmlText" -> {
              // Replies null when there is no clipboard service, no primary clip or an empty clip.
              // Otherwise it returns only the first item's htmlText, which is null when that item
              // has no HTML.
              val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
              val clip = clipboard?.primaryClip
              if (clipboard == null || clip == null || clip.itemCount == 0) {
                dispatcher.success(null)
              } else {
                val item = clip.getItemAt(0)
                @Suppress("DEPRECATION")
                dispatcher.success(item.htmlText)
              }
            }
            else -> dispatcher.notImplemented()
          }
        }
      }
      else -> {
        val dispatcher = result as Dispatcher
        with(activity) {
          when (call.method) {
            "updateSharingShortcuts" -> {
              // Each entry is a map expected to hold a String id and name. A missing contacts
              // argument yields an empty list, so nothing is published and success is sent right
              // away.
              val raw = call.argument<List<Map<String, Any?>>>("contacts") ?: emptyList()
              val icon = IconCompat.createWithResource(this, R.mipmap.ic_launcher)
              val category = setOf(shareCategory)
              // Caps the count at 8 or the per-activity shortcut maximum, whichever is smaller,
              // with 5 as the bound below API 25. Because take runs before mapNotNull, with a
              // limit of 8 and 12 contacts only the first 8 are considered, even if some of them
              // are later rejected.
              val limit = minOf(8,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
                  getSystemService(ShortcutManager::class.java).maxShortcutCountPerActivity
                else 5)
              val shortcuts = raw.take(limit).mapNotNull { m ->
                val id = m["id"] as? String ?: return@mapNotNull null
                // Entries whose id or name is missing or not a String are dropped rather than
                // failing the call.
                val name = m["name"] as? String ?: return@mapNotNull null
                val shortcut = ShortcutSpec()
                shortcut.context = this
                // The shortcut id becomes contact_ plus the raw id. The raw id travels separately
                // in the dcalContactId extra of an ACTION_SEND text/plain intent aimed at
                // MainActivity.
                val realId = "contact_$id"
                shortcut.id = realId
                shortcut.label = name
                shortcut.icon = icon
                shortcut.intents = arrayOf(Intent(this, MainActivity::class.java).apply {
                  action = Intent.ACTION_SEND
                  type = "text/plain"
                  putExtra("dcalContactId", id)
                })
                shortcut.categories = ArraySet<String>(0).apply { addAll(category) }
                // Marked long-lived and given one Person that carries only the contact name. Both
                // are copied into ShortcutInfo below.
                shortcut.longLived = true
                shortcut.persons = arrayOf(
                  PersonInfo().apply {
                    this.name = name
                    this.icon = null; this.uri = null; this.key = null; this.isBot = false; this.isImportant = false
                  }
                )
                // These checks throw out of the mapping, which ends the call before any reply.
                // Since name is a String, only an empty name string can trip the label check.
                if (TextUtils.isEmpty(shortcut.label)) {
                  throw IllegalArgumentException("Shortcut must have a non-empty label")
                }
                val intents = shortcut.intents
                if (intents == null || intents.isEmpty()) {
                  throw IllegalArgumentException("Shortcut must have an intent")
                }
                shortcut
              }
              if (shortcuts.isNotEmpty()) {
                run publish@{
                  var published = shortcuts
                  if (Build.VERSION.SDK_INT <= 32) {
                    published = ArrayList(shortcuts)
                  }
                  // Below API 25 no platform shortcut is built, and control goes straight to the
                  // registry step.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    val shortcutInfos = published.map { s ->
                      ShortcutInfo.Builder(s.context, s.id)
                        .setShortLabel(s.label)
                        .setIntents(s.intents)
                        .apply {
                          setIcon(s.icon.toIcon(s.context))
                          s.categories?.let { setCategories(it) }
                          // Every shortcut gets the same rank of 0.
                          setRank(0)
                          s.extras?.let { setExtras(it) }
                          // From API 29, persons are converted one by one through PersonConverter
                          // and set on the builder together with the long-lived flag.
                          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            s.persons?.takeIf { it.size > 0 }?.let {
                              setPersons(Array<Person>(it.size) { p -> PersonConverter.toPlatformPerson(s.persons[p]) })
                            }
                            setLongLived(s.longLived)
                          } else {
                            if (s.extras == null) s.extras = PersistableBundle()
                            if (s.persons != null && s.persons.size > 0) {
                              s.extras.putInt("extraPersonCount", s.persons.size)
                              for (p in s.persons.indices) {
                                val person = s.persons[p]
                                val bundle = PersistableBundle()
                                bundle.putString("name", person.name?.toString())
                                bundle.putString("uri", person.uri)
                                bundle.putString("key", person.key)
                                bundle.putBoolean("isBot", person.isBot)
                                bundle.putBoolean("isImportant", person.isImportant)
                                s.extras.putPersistableBundle("extraPerson_${p + 1}", bundle)
                              }
                            }
                            s.extras.putBoolean("extraLongLived", s.longLived)
                            setExtras(s.extras)
                          }
                          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // A mask of 0 excludes the shortcut from no surface.
                            setExcludedFromSurfaces(0)
                          }
                        }
                        .build()
                    }
                    val sm = getSystemService(ShortcutManager::class.java)
                    // setDynamicShortcuts replaces the app's whole dynamic set with this list. A
                    // false return leaves the publish block early, which skips the registry step,
                    // but success is still sent below.
                    val dynamicAdded = sm.setDynamicShortcuts(shortcutInfos)
                    if (!dynamicAdded) {
                      return@publish
                    }
                  }
                  ShortcutRegistry.obtain(this)
                  ShortcutRegistry.obtain(this)
                  // Listener objects are looked up only while ShortcutRegistry.listeners is null.
                  // The code queries activities in this package that answer the SHORTCUT_LISTENER
                  // action, loads each implementation class named in their metadata without
                  // initialising it, and invokes its static getInstance(Context). Any exception on
                  // an entry skips that entry.
                  if (ShortcutRegistry.listeners == null) {
                    val implObjects = ArrayList<Any?>()
                    val pm = packageManager
                    val listenerIntent = Intent("androidx.core.content.pm.SHORTCUT_LISTENER")
                    listenerIntent.setPackage(packageName)
                    val flags = PackageManager.GET_META_DATA
                    val riList = pm.queryIntentActivities(listenerIntent, flags)
                    for (ri in riList) {
                      val metaData = ri.activityInfo?.metaData ?: continue
                      val className = metaData.getString("androidx.core.content.pm.shortcut_listener_impl") ?: continue
                      try {
                        val cls = Class.forName(className, false, ShortcutRegistry::class.java.classLoader)
                        val getInstanceMethod = cls.getMethod("getInstance", Context::class.java)
                        val obj = getInstanceMethod.invoke(null, this)
                        if (obj != null) {
                          throw ClassCastException()
                        }
                        implObjects.add(null)
                      } catch (e: Exception) {
                        // Skip if class/method missing or invoke throws (e.g. ClassCastException)
                      }
                    }
                    if (ShortcutRegistry.listeners == null) ShortcutRegistry.listeners = implObjects
                  }
                  val iterator = ShortcutRegistry.listeners.iterator()
                  if (iterator.hasNext()) {
                    throw if (iterator.next() == null) NullPointerException() else ClassCastException()
                  }
                }
              }
              dispatcher.success(null)
            }
            "getInitialShared" -> {
              // Reads and then clears the pending shared text, URL and contact id, so each share
              // is handed to Dart once. With no text the reply is null, even when a URL or contact
              // id was pending, and those are cleared as well.
              val text = sharedText; val url = sharedUrl; val contactId = sharedContactId
              sharedText = null; sharedUrl = null; sharedContactId = null
              dispatcher.success(if (text != null) mapOf("text" to text, "url" to url, "contactId" to contactId) else null)
            }
            else -> dispatcher.notImplemented()
          }
        }
      }
    }
  }
}
