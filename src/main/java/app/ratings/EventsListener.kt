package app.ratings

// Marks that the in-app ratings module counts tracked events (EventTracker runs the count for each registered listener).
class EventsListener
