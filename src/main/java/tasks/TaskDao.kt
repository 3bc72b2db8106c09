package tasks

interface TaskDao
