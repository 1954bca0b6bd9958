/*
 * Immutable key naming a file definition by project id and definition name, compared by value so
 * it can serve as a map or set key; each field has two getters that return the same value.
 */
package com.telmerex.mobile.sdk.message;

import java.util.Objects;

/**
 * A file definition of an LC project: the project id and the definition's name.
 */
public final class FileDefinitionId {
    private final long projectId;
    private final String name;

    public FileDefinitionId(long projectId, String name) {
        this.projectId = projectId;
        this.name = name;
    }

    public long getProjectId() {
        return projectId;
    }

    public long getLcProjectId() {
        return projectId;
    }

    public String getNumber() {
        return name;
    }

    public String getFileDefinitionName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // Names are compared with Objects.equals, so two ids with null names and the same project
        // are equal.
        return o instanceof FileDefinitionId && ((FileDefinitionId) o).projectId == projectId
                && Objects.equals(((FileDefinitionId) o).name, name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(projectId, name);
    }
}
