/*
 * Pairs a skill task with a count for a calculator entry. Order, equality and hash come from the
 * task alone, so two entries for the same task with different counts are equal.
 */
package metis.model;

import java.text.NumberFormat;

public class SkillCalculatorModel implements Comparable<SkillCalculatorModel> {
    
    private SkillModel.Task task;
    private int count;
    
    public SkillCalculatorModel(SkillModel.Task task, int count) {
        this.task = task;
        this.count = count;
    }
    
    public SkillModel.Task getTask() {
        return this.task;
    }
    
    public int getCount() {
        return this.count;
    }
    
    /**
     * Formats the count with the default locale's number format, for example 1234 as "1,234" under
     * an English locale.
     */
    public String getCountStr() {
        NumberFormat formatter = NumberFormat.getInstance();
        return formatter.format(this.count);
    }
    
    public int compareTo(SkillCalculatorModel obj) {
        return this.task.compareTo(obj.task);
    }
    
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof SkillCalculatorModel)) {
            return false;
        }
        
        return this.compareTo((SkillCalculatorModel)obj) == 0;
    }
    
    public int hashCode() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.task.hashCode());
        return sb.toString().hashCode();
    }
}
