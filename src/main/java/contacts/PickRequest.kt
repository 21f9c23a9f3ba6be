package contacts

/** A pending external contact pick, matched in onActivityResult by its request code. */
class PickRequest(val requestCode: Int)
