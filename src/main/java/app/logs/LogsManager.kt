package app.logs

// What the startup sync asks of the remote logger's manager.
interface LogsManager
