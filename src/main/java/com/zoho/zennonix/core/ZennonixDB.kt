package com.zoho.zennonix.core

import androidx.room.RoomDatabase

abstract class ZennonixDB : RoomDatabase()
