package analytics.startup

import app.zennonix.user.UserManager

// The IO-side work of SetUserTask and SetUserDataTask: the user manager takes the ids.
fun setUserBlock(users: UserManager, userId: String, orgId: String) = users.setUser(userId, orgId)

fun setUserDataBlock(users: UserManager, userId: String, orgId: String) = users.setUser(userId, orgId)
