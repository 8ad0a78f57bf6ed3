/*
 * Result carrying optionv and five Regionlist lists, job, sindustry, sarea, industry and area,
 * each of which can nest through Regionlist.list.
 */
package welnetix.welnetix.bean;

import java.util.List;

public class Option extends BaseResult{

    public String optionv;
    public List<Regionlist> job;
    public List<Regionlist> sindustry;
    public List<Regionlist> sarea;
    public List<Regionlist> industry;
    public List<Regionlist> area;

}
