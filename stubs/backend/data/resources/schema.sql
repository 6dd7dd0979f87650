-- Stand-in for the store's backend: tables of the resources package's database.
CREATE TABLE PublicationInfo (VersionSetup TEXT, VersionUpdate TEXT);
CREATE TABLE ProductGroups (ProductId TEXT, GroupId INTEGER);
CREATE TABLE Permissions (GroupId INTEGER, ElementId TEXT);
CREATE TABLE Elements (ElementId TEXT PRIMARY KEY, ElementTypeId INTEGER, FolderPath TEXT, FileName TEXT);
CREATE TABLE ElementCategories (ElementId TEXT, CategoryId INTEGER);
CREATE TABLE CategoryLanguages (CategoryId INTEGER, Name TEXT, LanguageCode TEXT);
