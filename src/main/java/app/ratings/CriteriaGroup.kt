package app.ratings

// One rating criteria: the weights (score-based) or hit targets (hit-based) of its events, screens and session buckets, and its anchor points.
class CriteriaGroup(
    val eventsCriteria: HashMap<EventGroupInfo, Int>,
    val screensCriteria: HashMap<String, Int>,
    val sessionCriteria: HashMap<String, Int>,
    val isAnd: Boolean
) {
    var hasAnchor = false
    val anchorEvents = HashMap<String, String>()
    val anchorScreens = ArrayList<String>()
    var goalScore = 0
}
