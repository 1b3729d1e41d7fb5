/*
 * Base for event records holding a string parameter map and an enabled flag, with value equality.
 * Two records are equal only when they have the same runtime class, the same flag and equal (or
 * both null) maps. hashCode combines the same two fields, so it stays consistent with equals.
 */
package app.core;

import java.util.Map;

public abstract class AbstractEventRecord {
    protected Map<String, String> params;
    protected boolean enabled;

    public Map<String, String> getParams() {
        return this.params;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o == null) {
            return false;
        } else if(this.getClass() != o.getClass()) {
            return false;
        } else {
            AbstractEventRecord that = (AbstractEventRecord)o;
            if(this.enabled != that.isEnabled()) {
                return false;
            } else {
                return this.params != null?this.params.equals(that.getParams()):that.getParams() == null;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = this.enabled ?1:0;
        result = 31 * result + (this.params != null?this.params.hashCode():0);
        return result;
    }
}
