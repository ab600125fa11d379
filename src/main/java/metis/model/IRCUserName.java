/*
 * Wraps an IRC nick that may carry a channel-status prefix, and sorts nicks by that prefix and
 * then by the rest of the name. Equality and hash use the full string, prefix included.
 */
package metis.model;

public class IRCUserName implements Comparable<IRCUserName> {
    
    private String name;
    
    public IRCUserName(String name) {
        this.name = name;
    }
    
    public int compareTo(IRCUserName other) {
        char ch = this.name.charAt(0);
        char ch2 = other.name.charAt(0);
        
        if (ch == '~') { 
            if (ch2 == '~') {
                return this.name.substring(1).compareTo(other.name.substring(1));
            }

            return -1;
        } else if (ch == '&') {
            if (ch2 == '~') {
                return 1;
            } else if (ch2 == '&') {
                return this.name.substring(1).compareTo(other.name.substring(1));
            }
            
            return -1;
        } else if (ch == '@') {
            if (ch2 == '~' || ch2 == '&') {
                return 1;
            } else if (ch2 == '@') {
                return this.name.substring(1).compareTo(other.name.substring(1));
            }
            
            return -1;
        } else if (ch == '%') {
            if (ch2 == '~' || ch2 == '&' || ch2 == '@') {
                return 1;
            } else if (ch2 == '%') {
                return this.name.substring(1).compareTo(other.name.substring(1));
            }
            
            return -1;
        } else if (ch == '+') {
            if (ch2 == '~' || ch2 == '&' || ch2 == '@' || ch2 == '%') {
                return 1;
            } else if (ch2 == '+') {
                return this.name.substring(1).compareTo(other.name.substring(1));
            }
            
            return -1;
        } else if (ch2 == '~' || ch2 == '&' || ch2 == '@' || ch2 == '+' ||
                ch2 =='%') {
            return 1;
        }
        
        return this.name.compareTo(other.name);
   }
   
   public String toString() {
       return this.name;
   }
   
   public int hashCode() {
       return this.name.hashCode();
   }
   
   public boolean equals(Object obj) {
       if (obj == null || !(obj instanceof IRCUserName)) {
           return false;
       }
       
       return ((IRCUserName)obj).name.equals(this.name);
   }
    
}
