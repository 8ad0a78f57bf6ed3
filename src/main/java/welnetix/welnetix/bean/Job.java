/*
 * Public-field holder for a job entry: string id, name and an int region_id.
 */
package welnetix.welnetix.bean;

public class Job {
    public String id;
    public String name;
    public int region_id;
}
