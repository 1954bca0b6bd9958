package app.network

import app.asset.sections.AssetSectionFactory

/**
 * Holds the section factory that CardDataAdapter builds its cards with (LocalRepoDefinition gives it
 * the factory bound under "LocalRepo").
 */
class ApiClient(val cardFactory: AssetSectionFactory)
