// Stand-in for the device_calendar_plus plugin's Android entry (third-party): its String-keyed service call.
package to.bullet.device_calendar_plus_android

class DeviceCalendarPlusAndroidPlugin {
    companion object {
        @JvmStatic
        fun f(service: CalendarService, value: String): Any? = service.deleteCalendar(value)
    }
}
