package organization

import app.groups.TagSource

// Retrofit service the component builds for organization creation; the repository's distinct fetches use its TagSource GET.
interface OrganizationCreationService : TagSource
