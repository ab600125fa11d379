#!/usr/bin/env python3
"""Stands in for the web pages Metis reads over plain http: the game's world list (www.runescape.com/slj.ws),
hiscores (hiscore.runescape.com/index_lite.ws), world map, news and world pages, and the quest and skill guide
lists, with the guide pages they link to, of www.runehq.com, www.runevillage.com and tip.it.

The JVM reaches it as its HTTP proxy (http.proxyHost / http.proxyPort), so each request names the host and path it
is for. Each page is worked out per request from the data files beside this one (worlds.tsv, players.tsv,
quests.tsv, skillguides.tsv), in the form the project's filter for that page reads. Listens on 127.0.0.1 only, on
port $SITES_PORT (8089 if unset).
"""
import html
import os
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))

# The hiscores' skills, one a line of the lite page.
SKILLS = ('Overall Attack Defence Strength Hitpoints Ranged Prayer Magic Cooking Woodcutting Fletching Fishing '
          'Firemaking Crafting Smithing Mining Herblore Agility Thieving Slayer Farming Runecrafting Hunter '
          'Construction').split()

# XP for level i + 1 at index i: each level adds floor(l + 300 * 2^(l / 7)) / 4.
XP, points = [0], 0
for lvl in range(1, 99):
    points += int(lvl + 300 * 2 ** (lvl / 7))
    XP.append(points // 4)

# Each guide site's name, how it writes a difficulty, and the query key its quest guide links carry.
SITES = {
    'runehq': ('RuneHQ', {'Easy': 'Novice', 'Medium': 'Intermediate', 'Hard': 'Experienced', 'Very hard': 'Master'},
               'quest'),
    'runevillage': ('RuneVillage', {'Easy': 'E', 'Medium': 'M', 'Hard': 'D', 'Very hard': 'X'}, 'quest'),
    'tipit': ('Tip.It', {}, 'rs2quest'),
}


def rows(name):
    """The rows of a tab-separated data file beside this one ('#' lines are comments)."""
    with open(os.path.join(HERE, name), encoding='utf-8') as f:
        return [line.rstrip('\n').split('\t') for line in f if line.strip() and not line.startswith('#')]


def page(title, body, tables=0):
    """An HTML page; tables = how many of the site's layout tables come before the body."""
    title = html.escape(title, False)
    layout = '<table class="layout"><tr><td>%s</td></tr></table>\n' % title * tables
    return '<html><head><title>%s</title></head><body>\n%s%s\n</body></html>\n' % (title, layout, body)


def link(key, name, text):
    # Names go in as written (their one '&' stands before a space, where HTML needs no escape): the filters read the
    # raw text of a page, entities and all.
    return '<a href="?%s=%s">%s</a>' % (key, urllib.parse.quote(name), text)


def world_list(q):
    worlds = []
    for wid, members, location, prefix, players in rows('worlds.tsv'):
        status = 1 if players == 'offline' else 2 if int(players) >= 2000 else 0
        worlds.append((int(wid), members == 'yes', status, prefix, players if status == 0 else 0, location))
    best = []
    for kind, members in (('Free', False), ('Members', True)):  # the least full world that is up and not full
        _, w, p = min((int(n), w, p) for w, m, s, p, n, _ in worlds if m == members and s == 0)
        best.append('<a href="http://%s.runescape.com/l0,p0,j1">%s version (World %d)</a>' % (p, kind, w))
    calls = ''.join('f(%d,%d,%d,"",0,"%s",%s,%s);\n' % (w, m, s, p, n, loc) for w, m, s, p, n, loc in worlds)
    return page('RuneScape - Select a world', '<script type="text/javascript">function f(id, members, status, theme, '
                'type, prefix, players, location) { worlds.push(arguments); } var worlds = [];</script>\n'
                '<div class="buttons">%s</div>\n<script type="text/javascript">\n%s</script>' % (' '.join(best), calls))


def hiscore(q):
    name = q.get('player', [''])[0].lower().replace('_', ' ')
    stats = {r[1]: r[2:] for r in rows('players.tsv') if r[0].lower().replace('_', ' ') == name}
    if not stats:
        return None
    lines = [(int(stats[s][0]), sum(1 for t in XP if t <= int(stats[s][1])), int(stats[s][1])) for s in SKILLS[1:]]
    lines.insert(0, (int(stats['Overall'][0]), sum(l for _, l, _ in lines), sum(x for _, _, x in lines)))
    return ''.join('%d,%d,%d\n' % line for line in lines)


def quests(site, q):
    title, scale, key = SITES[site]
    data = rows('quests.tsv')
    if q.get(key, [''])[0]:
        return guide(title, 'quest', q[key][0], {n: '%s, quest points: %s, %s' % (
            scale.get(d, d), p, 'members' if m == 'yes' else 'free') for n, d, p, m in data})
    cells = []
    for name, difficulty, qp, members in data:
        shown = scale.get(difficulty, difficulty)
        m = members == 'yes'
        if site == 'runehq':  # RuneHQ titles a guide "<name> Quest" (its test reads "Rune Mysteries Quest")
            cells.append((link(key, name, name if 'Quest' in name else name + ' Quest'), shown, '', qp,
                          'Members' if m else 'Free'))
        elif site == 'runevillage':
            cells.append((link(key, name, name), 'Yes' if m else 'No', shown, '', '', '%s QP' % qp))
        else:
            cells.append((link(key, name, name), shown, 'Yes' if m else 'No', qp, ''))
    table = ''.join('<tr>%s</tr>\n' % ''.join('<td>%s</td>' % c for c in row) for row in cells)
    if site == 'runehq':
        return page(title + ' - Quests', '<table class="sitetable">\n<tr><th>Quest</th><th>Difficulty</th>'
                    '<th>Length</th><th>QP</th><th>Members</th></tr>\n%s</table>' % table, 2)
    if site == 'runevillage':
        return page(title + ' - Quests', '<table>\n<tr><th>Quest</th><th>Members</th><th>Difficulty</th><th>Length'
                    '</th><th>Start</th><th>Reward</th></tr>\n%s</table>' % table, 5)
    return page(title + ' - Quests', '<table>\n<tr><th colspan="5">RuneScape quests</th></tr>\n<tr><th>Quest</th>'
                '<th>Difficulty</th><th>Members</th><th>QP</th><th>Length</th></tr>\n%s</table>' % table, 3)


def skill_guides(site, q):
    title, key = SITES[site][0], 'skill'
    data = [(n, m == 'yes') for n, m, sites in rows('skillguides.tsv') if site in sites.split()]
    if q.get(key, [''])[0]:
        return guide(title, 'skill', q[key][0], {n: "members' skill" if m else 'free skill' for n, m in data})
    if site == 'runehq':  # members' skills carry an asterisk
        table = ''.join('<tr><td>%s%s</td></tr>\n' % (link(key, n, n), ' *' if m else '') for n, m in data)
        return page(title + ' - Skills', '<table class="sitetable">\n<tr><th>Skill guides</th></tr>\n<tr><td>'
                    '* Members only</td></tr>\n%s</table>' % table, 10)
    if site == 'runevillage':  # "(m)" marks members' skills
        table = ''.join('<tr><td>%s</td></tr>\n' % link(key, n, n + (' (m)' if m else '')) for n, m in data)
        return page(title + ' - Skills', '<table>\n<tr><td colspan="2">RuneScape 2 skill guides</td></tr>\n<tr><td>'
                    '(m) Members only</td><td>\n<table>\n%s</table></td></tr>\n</table>' % table, 2)
    divs = ''.join('<div class="skill"><a href="?%s=%s"><span><img src="images/%s.gif" alt="">%s%s</span></a></div>\n'
                   % (key, urllib.parse.quote(n), n.lower(), n, '<b>*</b>' if m else '') for n, m in data)
    return page(title + ' - Skill guides', '<table>\n<tr><td>%s</td></tr>\n<tr><td>RuneScape skill guides</td></tr>\n'
                '<tr><td>* Members only</td></tr>\n<tr><td>\n%s</td></tr>\n</table>' % (title, divs))


def guide(site, kind, name, about):
    """The guide page a list links to, naming the guide; None (404) for a guide the site does not have."""
    if name not in about:
        return None
    return page('%s %s guide - %s' % (name, kind, site), '<h1>%s</h1>\n<p>%s %s guide: %s.</p>' % (
        html.escape(name, False), site, kind, about[name]))


def game_page(host, path, query):
    """The game's own pages (world pages, world map, news): a plain page naming what was asked."""
    what = {('www.runescape.com', '/worldmap/worldmap.ws'): 'World Map',
            ('news.runescape.com', '/list.ws'): 'News'}.get((host, path))
    world = host[:-len('.runescape.com')] if host.endswith('.runescape.com') else ''
    if world.startswith('world') and world[5:].isdigit():
        what = 'World ' + world[5:]
    if what is None:
        return None
    url = 'http://%s%s%s' % (host, path, '?' + query if query else '')
    return page('RuneScape - ' + what, '<h1>RuneScape %s</h1>\n<p>%s</p>' % (what, html.escape(url)))


PAGES = {
    ('www.runescape.com', '/slj.ws'): world_list,
    ('hiscore.runescape.com', '/index_lite.ws'): hiscore,
    ('www.runehq.com', '/RHQQuests.php'): lambda q: quests('runehq', q),
    ('www.runehq.com', '/RHQSkills.php'): lambda q: skill_guides('runehq', q),
    ('www.runevillage.com', '/rsquests.php'): lambda q: quests('runevillage', q),
    ('www.runevillage.com', '/Rs2skills.php'): lambda q: skill_guides('runevillage', q),
    # "?rs2quest" lists Tip.It's quests, "?page=skill_guides.htm" its skill guides.
    ('tip.it', '/runescape/'): lambda q: (quests if 'rs2quest' in q else skill_guides)('tipit', q),
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        host = (url.hostname or self.headers.get('Host', '').split(':')[0]).lower()
        q = urllib.parse.parse_qs(url.query, keep_blank_values=True)
        render = PAGES.get((host, url.path))
        body = render(q) if render else game_page(host, url.path, url.query)
        data = (body if body is not None else 'Not found: %s\n' % self.path).encode('utf-8')
        self.send_response(200 if body is not None else 404)
        self.send_header('Content-Type', 'text/plain' if host.startswith('hiscore') else 'text/html')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *args):
        pass


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', int(os.environ.get('SITES_PORT', '8089'))), Handler).serve_forever()
