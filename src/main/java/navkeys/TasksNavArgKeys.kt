package navkeys

// Bundle keys a task screen passes to the screens it opens.
object TasksNavArgKeys {
    const val GROUP_ID = "groupId"
    const val ENTITY_ID = "entityId"
}
