package recording

// Tells the recorder which workspace the update config gave.
class ZaqEvent(val zaqData: ZaqData)
