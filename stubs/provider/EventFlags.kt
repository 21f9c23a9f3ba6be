// Stand-in for the calendar plugin's permission request codes: one per permission tier.
package provider

class EventFlags private constructor(val code: Int) {
    companion object {
        @JvmStatic
        fun of(tier: Int) = EventFlags(0xCA1 + tier)
    }
}
