package organization

// Retrofit service the component builds for organization creation; no caller calls it yet.
interface OrganizationCreationService
