package tasks

import organization.OrganizationCreationService

// Holds the service that the repository's distinct fetches are sent through.
class TaskItemClickHandler(val delegate: OrganizationCreationService)
